/*
 * Builds one dealer order on screen and saves it in a single step. onCreate loads the material
 * list from SqlliteDb into the material spinner, in the same order, so a spinner position indexes
 * objListMaterial directly. Each Add press turns the chosen material, unit and quantity into an
 * OrderItem and appends it to orderList. save then writes the whole list. Every line added on one
 * screen instance shares orderId and gets the next 1-based item number.
 */
package com.calverix.digisales;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.calverix.tej.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Order for the dealer: materials from the synced material table with a quantity and unit, one
 * line per Add, all lines of the screen under one order id, saved to T_ORDER_ITEM.
 */
public class OrderLog extends DealerForm {
    List<MaterialAll> objListMaterial;
    ArrayList<OrderItem> orderList = new ArrayList<OrderItem>();
    OrderAdapter orderAdapter;
    /**
     * Seconds since the epoch, taken once when the activity is created, so every line added here
     * carries the same id.
     */
    int orderId = (int) (System.currentTimeMillis() / 1000);

    @Override
    int layout() {
        return R.layout.order_log;
    }

    @Override
    String dashboardType() {
        // DSH_TYPE of the dashboard row a saved order leaves; the dealer menu colours its order
        // entry from rows of this type.
        return "OrderLog";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SqlliteDb sqlite_obj = new SqlliteDb(MainActivity.app_context);
        sqlite_obj.open();
        objListMaterial = sqlite_obj.getDataQueryMaterial("");
        sqlite_obj.close();
        List<String> descriptions = new ArrayList<String>();
        for (MaterialAll material : objListMaterial) {
            descriptions.add(material.getDescription());
        }
        ((Spinner) findViewById(R.id.spMaterial)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, descriptions));
        // The adapter wraps orderList itself, so addItem only needs notifyDataSetChanged after
        // appending.
        orderAdapter = new OrderAdapter(this, R.layout.chamkirow_orderlist1, orderList);
        ((ListView) findViewById(R.id.listOrder)).setAdapter(orderAdapter);
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });
    }

    private void addItem() {
        EditText edQuantity = (EditText) findViewById(R.id.edQuantity);
        String quantity = edQuantity.getText().toString().trim();
        // The empty-list check also keeps the get below from failing when no materials have been
        // synced.
        if (quantity.isEmpty() || objListMaterial.isEmpty()) {
            Toast.makeText(getBaseContext(), "Choose a material and enter the quantity", Toast.LENGTH_SHORT).show();
            return;
        }
        MaterialAll material = objListMaterial.get(((Spinner) findViewById(R.id.spMaterial)).getSelectedItemPosition());
        String unit = ((Spinner) findViewById(R.id.spUnit)).getSelectedItem().toString();
        float qty = Float.parseFloat(quantity);
        OrderItem item = new OrderItem();
        // Dealer, Customer and PhoneNo are fields inherited from DealerForm.
        item.setTTOD_SOLD_TO_PARTY(Dealer);
        item.setTTOD_INV_DEALER_ID(Dealer);
        item.setTTOD_INV_CUS_NAME(Customer);
        item.setTTOD_CREATED_BY(PhoneNo);
        item.setTTOD_MATNR(material.getMatcode());
        item.setTTOD_MATNR_DESC(material.getDescription());
        item.setTTOD_MATNR_QNTY(qty);
        item.setTTOD_UOM(unit);
        item.setTTOD_RATE(material.getRate());
        // kg, mtrs and nos describe one pack, e.g. 25 kg = 650 m = 1 piece.
        item.setTTOD_QTY_IN_KG("KG".equals(unit) ? qty : qty * material.getKg() / ("NOS".equals(unit) ? material.getNos() : material.getMtrs()));
        item.setTTOD_ORDER_DATE(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        item.setTTOD_ORDER_ID(orderId);
        // Numbers follow the order of Add presses, starting at 1.
        item.setTTOD_ORDER_ITEM(orderList.size() + 1);
        orderList.add(item);
        orderAdapter.notifyDataSetChanged();
        edQuantity.setText("");
    }

    @Override
    String save() {
        // Returns the message to show when nothing was added, and null once the lines are stored.
        if (orderList.isEmpty()) {
            return "Please add at least one item";
        }
        SqlliteDb sqlite_obj = new SqlliteDb(MainActivity.app_context);
        sqlite_obj.open();
        store(sqlite_obj);
        sqlite_obj.close();
        return null;
    }

    void store(SqlliteDb sqlite_obj) {
        // All lines go to T_ORDER_ITEM in one call; store expects an already opened database,
        // which save opens and closes around it.
        sqlite_obj.insertOrderItem(orderList);
    }
}
