package com.calverix.digisales;

/**
 * The dealer's stock, entered on OrderLog's form and saved to T_DLR_INVENTORY.
 */
public class DealerInventory extends OrderLog {

    @Override
    String dashboardType() {
        return "Inventory";
    }

    @Override
    void store(SqlliteDb sqlite_obj) {
        sqlite_obj.insertDlrInventory(orderList);
    }
}
