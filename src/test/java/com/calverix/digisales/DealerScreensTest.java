/*
 * Robolectric tests that drive the dealer list screens, the dealer menu and each dealer form end
 * to end. Each test logs in through SalesApp, seeds SqlliteDb or fixture records, and starts a
 * screen with dealer extras. It then acts on the screen's views and checks the next intent,
 * toasts, stored rows, written files or calls seen by the SoapServer. Background writes are
 * awaited with waitFor and drainTasks before results are read. Most form tests finish with
 * assertBackToMenuWithDashboard, which expects one dashboard row of the screen's type for DL001,
 * dated today.
 */
package com.calverix.digisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calverix.tej.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8-J10 lists and dealer menu, J12-J18 the dealer screens. */
@RunWith(RobolectricTestRunner.class)
public class DealerScreensTest extends SalesApp {
    /**
     * Uses the same yyyyMMdd format that order lines and dashboard rows use for dates; it is
     * computed once, when the class loads.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * Intent for dealer DL001, the dealer that most form tests act on.
     */
    static Intent sharma(Class<?> screen) {
        return dealerIntent(screen, "DL001", "Sharma Traders");
    }

    List<DashboardAll> dashboard(String type) {
        SqlliteDb db = new SqlliteDb(app).open();
        // Matches rows by DSH_TYPE only; the caller checks the dealer and the date.
        List<DashboardAll> rows = db.getDataQueryDashboard("DSH_TYPE = '" + type + "'");
        db.close();
        return rows;
    }

    /**
     * Checks that saving sent the screen back to menucard and left exactly one dashboard row of
     * the given type, for DL001 and dated today.
     */
    void assertBackToMenuWithDashboard(Activity screen, String type) {
        assertEquals(menucard.class.getName(), next(screen).getComponent().getClassName());
        List<DashboardAll> rows = dashboard(type);
        assertEquals(1, rows.size());
        assertEquals("DL001", rows.get(0).getDSH_DEALER_ID());
        assertEquals(TODAY, rows.get(0).getDSH_DATE());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        // Builds the row view fresh from the adapter with no recycled view, so it reflects the
        // adapter's current data rather than what the ListView has laid out.
        return view.getAdapter().getView(position, null, view);
    }

    static AppointmentAll appointment(String dealer, String date) {
        AppointmentAll appointment = new AppointmentAll();
        appointment.setTta_dealer_id(dealer);
        appointment.setTta_dealer_name("Dealer " + dealer);
        appointment.setTta_appoint_date(date);
        return appointment;
    }

    @Test
    public void appointmentsListShowsTodaysOnlyAndOpensMenuOrPerformance() {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        // One appointment on an old date and one dated today; only today's should be listed.
        db.insertAppointment(Arrays.asList(appointment("DL001", "20200101"), appointment("DL002", TODAY)));
        db.close();
        // Dealer and customer extras are null here; only Tittle is supplied.
        listAppointment screen = start(listAppointment.class, dealerIntent(listAppointment.class, null, null).putExtra("Tittle", "Today"));
        assertEquals(1, ((ListView) screen.findViewById(R.id.listDealerAll)).getAdapter().getCount());
        View row = row(screen, R.id.listDealerAll, 0);
        assertEquals("Dealer DL002", text(row, R.id.txtName));

        // The card opens the dealer menu with Type 1 for this dealer, and the performance button
        // opens DealerPerformance for the same dealer.
        row.findViewById(R.id.card).performClick();
        Intent menu = next(screen);
        assertEquals(menucard.class.getName(), menu.getComponent().getClassName());
        assertEquals(1, menu.getIntExtra("Type", 0));
        assertEquals("DL002", menu.getStringExtra("Dealer"));
        row.findViewById(R.id.btnPerformance).performClick();
        Intent performance = next(screen);
        assertEquals(DealerPerformance.class.getName(), performance.getComponent().getClassName());
        assertEquals("DL002", performance.getStringExtra("Dealer"));
    }

    @Test
    public void dealerSearchFiltersByNameOrCodeAndOpensThatDealer() throws Exception {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insert(records("dealers", DealerAll.class));
        db.close();
        listDealer screen = start(listDealer.class, dealerIntent(listDealer.class, null, null).putExtra("Tittle", "Dealers"));
        final ListView list = (ListView) screen.findViewById(R.id.listDealerAll);
        // The dealers fixture holds four dealers, and all of them are listed before any search.
        assertEquals(4, list.getAdapter().getCount());
        // The search text field is the first child of search_view.
        EditText search = (EditText) ((ViewGroup) screen.findViewById(R.id.search_view)).getChildAt(0);

        // An upper-case query still finds a mixed-case name, so matching ignores case.
        search.setText("PATEL");
        // Filtering finishes asynchronously, so the count is polled rather than read at once.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(screen, R.id.listDealerAll, 0);
        assertEquals("Patel Steel House", text(row, R.id.txtName));
        row.findViewById(R.id.card).performClick();
        assertEquals("DL003", next(screen).getStringExtra("Dealer"));
        row.findViewById(R.id.btnPerformance).performClick();
        Intent performance = next(screen);
        assertEquals(DealerPerformance.class.getName(), performance.getComponent().getClassName());
        // The performance intent carries the dealer's name as CustomerName.
        assertEquals("Patel Steel House", performance.getStringExtra("CustomerName"));

        // A lower-case part of a dealer code also matches, and it selects DL101 alone from the
        // fixture.
        search.setText("dl10");
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(screen, R.id.listDealerAll, 0).findViewById(R.id.card).performClick();
        assertEquals("DL101", next(screen).getStringExtra("Dealer"));
    }

    @Test
    public void dealerMenuMarksTodaysActionsUploadsAndOpensTheSixScreens() throws Exception {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        // Three rows dated today: two for DL001 (Survey and OrderLog) and one for DL002
        // (Checklist).
        DashboardAll survey = new DashboardAll(), order = new DashboardAll(), other = new DashboardAll();
        for (DashboardAll row : new DashboardAll[]{survey, order, other}) row.setDSH_DATE(TODAY);
        survey.setDSH_DEALER_ID("DL001");
        survey.setDSH_TYPE("Survey");
        order.setDSH_DEALER_ID("DL001");
        order.setDSH_TYPE("OrderLog");
        other.setDSH_DEALER_ID("DL002");
        other.setDSH_TYPE("Checklist");
        db.insertDashboard(Arrays.asList(survey, order, other));
        // A stored order line that opening the menu is expected to upload as insert_order.
        OrderItem pending = new OrderItem();
        pending.setTTOD_ORDER_ID(9);
        db.insertOrderItem(Arrays.asList(pending));
        db.close();

        menucard menu = start(menucard.class, sharma(menucard.class));
        int green = menu.getResources().getColor(R.color.background_green);
        // The first and third entries turn green for DL001's Survey and OrderLog rows; the second
        // stays another colour because the Checklist row belongs to DL002.
        assertEquals(green, ((TextView) menu.findViewById(R.id.txt1)).getCurrentTextColor());
        assertEquals(green, ((TextView) menu.findViewById(R.id.txt3)).getCurrentTextColor());
        assertNotEquals(green, ((TextView) menu.findViewById(R.id.txt2)).getCurrentTextColor());
        waitFor(() -> server.received.containsKey("insert_order"));

        // Cards and screens are paired by index, and each opened screen must receive DL001 and the
        // logged-in phone number.
        int[] cards = {R.id.cv1, R.id.cv2, R.id.cv3, R.id.cv4, R.id.cv5, R.id.cv6};
        Class<?>[] screens = {DealerSurvey.class, DealerCheckList.class, OrderLog.class, DealerGeoTag.class, DealerInventory.class, DealerCollection.class};
        for (int i = 0; i < cards.length; i++) {
            click(menu, cards[i]);
            Intent opened = next(menu);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("DL001", opened.getStringExtra("Dealer"));
            assertEquals(PHONE, opened.getStringExtra("PhoneNo"));
        }
    }

    @Test
    public void dealerScreensWithoutTheLoginExtrasOpenLoginAndClose() {
        // Each screen is started with a bare intent that has no dealer or login extras.
        for (Class<? extends Activity> screen : Arrays.asList(DealerSurvey.class, DealerCheckList.class, DealerCollection.class, DealerPerformance.class)) {
            Activity opened = start(screen, new Intent(app, screen));
            // The class name is the assertion message, so a failure names the screen.
            assertTrue(screen.getName(), opened.isFinishing());
            assertEquals(MainActivity.class.getName(), next(opened).getComponent().getClassName());
        }
    }

    @Test
    public void surveyNeedsBothRatingsThenAppendsTheRecord() throws Exception {
        login();
        DealerSurvey survey = start(DealerSurvey.class, sharma(DealerSurvey.class));
        type(survey, R.id.survey1, "Tata Wiron");
        ((RadioButton) survey.findViewById(R.id.rating1Good)).setChecked(true);
        // Only the first rating is chosen, so the submit must be refused and leave no dashboard
        // row.
        click(survey, R.id.BtnSubmit);
        confirm();
        assertEquals("Please submit the form carefully", ShadowToast.getTextOfLatestToast());
        assertTrue(dashboard("Survey").isEmpty());

        ((RadioButton) survey.findViewById(R.id.rating2Poor)).setChecked(true);
        // With the second rating set, the form saves, shows Data Saved and appends a record to
        // survey.txt under external storage.
        click(survey, R.id.BtnSubmit);
        confirm();
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "Survey/OUTPUT/survey.txt");
        // The file is written in the background, so the test waits for content and drains tasks
        // before reading it.
        waitFor(() -> file.length() > 0);
        drainTasks();
        String record = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The record is a single-quoted JSON-like string that starts with the dealer name and
        // first answer, and it carries both rating labels and the dealer code.
        assertTrue(record, record.startsWith("{'DealerName':'Sharma Traders','survey1':'Tata Wiron',"));
        assertTrue(record, record.contains("'rd1text':'Good','rd2text':'Poor','dealerCode':'DL001'"));
        assertBackToMenuWithDashboard(survey, "Survey");
    }

    @Test
    public void checklistNeedsAllFiveAnswersThenAppendsTheRecord() throws Exception {
        login();
        DealerCheckList checklist = start(DealerCheckList.class, sharma(DealerCheckList.class));
        // Four of the five questions are answered and the fifth is left blank, so the first submit
        // is refused and no file is written.
        int[] answers = {R.id.rg1Yes, R.id.rg2No, R.id.rg3Yes, R.id.rg4Yes};
        for (int answer : answers) ((RadioButton) checklist.findViewById(answer)).setChecked(true);
        click(checklist, R.id.BtnSubmit);
        confirm();
        assertEquals("Please submit the form carefully", ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "Checklist/OUTPUT/Checklist.txt");
        assertFalse(file.exists());

        ((RadioButton) checklist.findViewById(R.id.rg5No)).setChecked(true);
        click(checklist, R.id.BtnSubmit);
        confirm();
        waitFor(() -> file.length() > 0);
        drainTasks();
        String record = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.contains("'rd1text':'Yes','rd2text':'No','rd3text':'Yes','rd4text':'Yes','rd5text':'No'"));
        assertBackToMenuWithDashboard(checklist, "Checklist");
    }

    /**
     * Selects material and unit by spinner position, types the quantity and presses Add.
     * DealerInventory is passed here too, which the parameter type requires to be an OrderLog.
     */
    void addLine(OrderLog screen, int material, int unit, String quantity) {
        ((Spinner) screen.findViewById(R.id.spMaterial)).setSelection(material);
        ((Spinner) screen.findViewById(R.id.spUnit)).setSelection(unit);
        type(screen, R.id.edQuantity, quantity);
        click(screen, R.id.btnAdd);
    }

    @Test
    public void orderLinesAreListedAndStoredUnderOneOrder() {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertMaterial(records("materials", MaterialAll.class));
        db.close();
        OrderLog order = start(OrderLog.class, sharma(OrderLog.class));
        // Submitting before any Add shows the message that save returns for an empty list.
        click(order, R.id.BtnSubmit);
        confirm();
        assertEquals("Please add at least one item", ShadowToast.getTextOfLatestToast());

        // The lines are material 1 in NOS, material 0 in KG, and material 0 in the third unit.
        // Their kilograms checked below are 3 NOS giving 60, 2 KG staying 2, and 45 giving 45 * 25
        // / 650.
        addLine(order, 1, 1, "3");
        addLine(order, 0, 0, "2");
        addLine(order, 0, 2, "45");
        assertEquals(3, ((ListView) order.findViewById(R.id.listOrder)).getAdapter().getCount());
        View first = row(order, R.id.listOrder, 0);
        // Row 0 is the first line added, shown with its unit in brackets and its rate.
        assertEquals("Barbed Wire 12x12", text(first, R.id.txtMaterail));
        assertEquals("(NOS)", text(first, R.id.txtUOM));
        assertEquals("80.0", text(first, R.id.txtRate));
        click(order, R.id.BtnSubmit);
        confirm();

        db.open();
        List<OrderItem> items = db.getDataQueryOrder("");
        db.close();
        assertEquals(3, items.size());
        // All three lines share one order id and are numbered 1 to 3 in Add order.
        assertEquals(items.get(0).getTTOD_ORDER_ID(), items.get(2).getTTOD_ORDER_ID());
        assertEquals(1, items.get(0).getTTOD_ORDER_ITEM());
        assertEquals(3, items.get(2).getTTOD_ORDER_ITEM());
        assertEquals(60f, items.get(0).getTTOD_QTY_IN_KG(), 0.001);
        assertEquals(2f, items.get(1).getTTOD_QTY_IN_KG(), 0.001);
        assertEquals(45 * 25f / 650, items.get(2).getTTOD_QTY_IN_KG(), 0.001);
        assertEquals("Sharma Traders", items.get(0).getTTOD_INV_CUS_NAME());
        assertEquals(PHONE, items.get(0).getTTOD_CREATED_BY());
        assertBackToMenuWithDashboard(order, "OrderLog");
    }

    @Test
    public void inventoryLinesGoToTheInventoryTable() {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertMaterial(records("materials", MaterialAll.class));
        db.close();
        DealerInventory inventory = start(DealerInventory.class, sharma(DealerInventory.class));
        addLine(inventory, 0, 0, "40");
        click(inventory, R.id.BtnSubmit);
        confirm();
        // DealerInventory stores its line in T_DLR_INVENTORY, puts nothing in T_ORDER_ITEM, and
        // records an Inventory dashboard row.
        assertEquals(1, count("T_DLR_INVENTORY"));
        assertEquals(0, count("T_ORDER_ITEM"));
        assertBackToMenuWithDashboard(inventory, "Inventory");
    }

    @Test
    public void geoTagNeedsALocationFixThenSavesAndRefreshesTheMenu() throws Exception {
        login();
        menucard menu = start(menucard.class, sharma(menucard.class));
        click(menu, R.id.cv4);
        // The geo-tag screen is started with the menu's own request, so its result can later be
        // delivered back to the menu.
        Intent request = next(menu);
        DealerGeoTag tag = start(DealerGeoTag.class, request);
        type(tag, R.id.ed1, "12 Station Road");
        type(tag, R.id.ed2, "Near depot");
        type(tag, R.id.ed3, "411001");
        click(tag, R.id.BtnSubmit);
        confirm();
        // Without a location fix, the save is refused with a toast and the screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Location not found"));
        assertFalse(tag.isFinishing());

        giveLocationFix(18.5204, 73.8567);
        click(tag, R.id.BtnSubmit);
        confirm();
        // Once a fix exists, the tag is saved in the background; the test waits for the row before
        // checking that the screen finished with RESULT_OK.
        waitFor(() -> count("T_GEO_TAG") == 1);
        assertTrue(tag.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tag).getResultCode());
        String tags = new SqlliteDb(app).getGeoTags();
        // getGeoTags returns text holding the stored fields, including the typed address and the
        // fixed latitude.
        assertTrue(tags, tags.contains("'ed1':'12 Station Road'") && tags.contains("'latitude':'18.5204'"));

        // Handing RESULT_OK back to the menu refreshes it, so the geo-tag entry turns green.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(menu.getResources().getColor(R.color.background_green), ((TextView) menu.findViewById(R.id.txt4)).getCurrentTextColor());
    }

    @Test
    public void collectionShowsOutstandingAndSavesThePayment() {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertDealerOutstanding(records("outstanding", DealerOutstandingAll.class));
        db.close();
        // A dealer with no outstanding row shows 0.
        assertEquals("0", text(start(DealerCollection.class, dealerIntent(DealerCollection.class, "DL999", "New")).getWindow().getDecorView(), R.id.Textoutstanding));

        DealerCollection collection = start(DealerCollection.class, sharma(DealerCollection.class));
        // DL001's outstanding amount comes from the fixture.
        assertEquals("15250", text(collection.getWindow().getDecorView(), R.id.Textoutstanding));
        type(collection, R.id.edcoll1, "5000");
        ((RadioButton) collection.findViewById(R.id.modeCheque)).setChecked(true);
        type(collection, R.id.edcoll3, "CHQ-1234");
        click(collection, R.id.BtnSubmit);
        confirm();
        assertBackToMenuWithDashboard(collection, "Collection");
        // A second submit on the same screen stores a second payment, so two saved rows are
        // expected below.
        click(collection, R.id.BtnSubmit);
        confirm();

        db.open();
        List<DealerOutstandingAll> saved = db.getDataQueryDealerOutstandingSave("");
        db.close();
        assertEquals(2, saved.size());
        assertEquals("5000", saved.get(0).getTta_price());
        assertEquals("Cheque", saved.get(0).getTta_mode());
        assertEquals("CHQ-1234", saved.get(0).getTTA_TRANSACTION_NO());
        // Each saved payment keeps the amount, mode, transaction number and the outstanding shown,
        // and its date starts with today in yyyy/MM/dd.
        assertEquals("15250", saved.get(0).getTta_outstanding());
        assertTrue(saved.get(0).getTTA_DATE().startsWith(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
    }

    @Test
    public void performanceShowsTheDealersFiguresAndTopProducts() {
        login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertDealerPerformance(records("performance", DealerPerformanceAll.class));
        db.close();
        DealerPerformance performance = start(DealerPerformance.class, sharma(DealerPerformance.class));
        View screen = performance.getWindow().getDecorView();
        assertEquals("Gold", text(screen, R.id.txtCategory));
        assertEquals("500000", text(screen, R.id.txtTarget));
        assertEquals("41000", text(screen, R.id.txtMTD));
        assertEquals("15250", text(screen, R.id.txtOutstanding));
        // The top products text starts with two blank lines and puts each product on its own line.
        assertEquals("\n\nGI Wire 2.5 mm\nBarbed Wire 12x12\nBinding Wire 20 g\n", text(screen, R.id.txtTop5));
        Toolbar bar = (Toolbar) performance.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The toolbar's home action is handled and opens MainActivity.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_home, 0));
        assertEquals(MainActivity.class.getName(), next(performance).getComponent().getClassName());
    }
}
