/*
 * Runs Records under Robolectric with a shadow accelerometer. The tests feed it readings and step
 * Records' timer one tick at a time on the main looper, then check button texts, visibility, chart
 * entries, left-axis limits, toasts and the files written to the app's files directory. Readings
 * enter through sample, which ticks before sending so that Records takes that reading. The kept
 * value is the length of the reading's vector, so (3,4,0), (3,4,12) and (0,0,10) become 5.0, 13.0
 * and 10.0. Views are always looked up through controller.get(), which follows each recreate(),
 * while first stays the instance that setup() built.
 */
package com.example.julia.medidorvibracionesoscilaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Toast text the open button shows when no recording has been saved.
     */
    private static final String NOTHING_SAVED = "There are not data saved!\nPlease record some and then save the record";
    /**
     * After a rebuild, controller.get() returns a new Records while first still holds the old one.
     */
    private ActivityController<Records> controller;
    private Records first;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void startRecords() {
        controller = Robolectric.buildActivity(Records.class);
        SensorManager manager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before setup() runs the lifecycle so Records can find it; the
        // first test checks that its listener is registered.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf(manager);
        sensors.addSensor(accelerometer);
        first = controller.setup().get();
    }

    /** Only onDestroy stops Records' timer; a recreated screen has a timer of its own. */
    @After
    public void stopTimers() throws Exception {
        timer(first).shutdownNow();
        // When nothing was rebuilt, both calls reach the same executor, and ExecutorService allows
        // shutting it down twice.
        timer(controller.get()).shutdownNow();
    }

    @Test
    public void startListensShowsLoadingAndKeepsTheScreenOn() {
        assertTrue(sensors.hasListener(first, accelerometer));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertVisibility(View.VISIBLE, R.id.buttonRecord, R.id.buttonOpen);
        assertVisibility(View.INVISIBLE, R.id.button_play, R.id.button_restart, R.id.button_save_record,
                R.id.button_switch, R.id.button_delete, R.id.button_back, R.id.listita);
        assertNotEquals(0, first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void liveGraphPlotsTheNewestWindowLessItsMean() throws Exception {
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // 149 readings of magnitude 10 leave the chart empty; the 150th fills the window, every
        // deviation is 0 and the axis shows ±5.
        for (int i = 0; i < 149; i++) sample(0, 0, 10);
        assertNull(chart().getData());
        sample(0, 0, 10);
        assertEquals(0f, y(0), 1e-4f);
        assertAxis(5f, -5f);
        assertTrue(loading.isShowing());

        // Magnitude 13 pushes out one 10, so mean = (1490 + 13) / 150 ≈ 10.02, y(0) ≈ -0.02 and
        // y(149) ≈ 2.98; the axis spans ±(2.98 + 5), the largest deviation plus 5.
        sample(3, 4, 12);
        float mean = (149 * 10f + 13) / 150;
        assertEquals(150, line().getEntryCount());
        assertEquals(10 - mean, y(0), 1e-3f);
        assertEquals(13 - mean, y(149), 1e-3f);
        assertAxis(13 - mean + 5, mean - 13 - 5);
        assertFalse(loading.isShowing());

        // A zero reading drops another 10; |0 - mean| ≈ 9.95 is now the largest deviation, so the
        // axis is ±(mean + 5).
        sample(0, 0, 0);
        mean = (148 * 10f + 13) / 150;
        assertAxis(mean + 5, -mean - 5);
    }

    @Test
    public void recordKeepsOneSampleATickAndStopWritesDocumento() throws Exception {
        click(R.id.buttonRecord);
        assertEquals("Stop", text(R.id.buttonRecord));
        sample(3, 4, 0);
        // A second reading before the next tick is not kept, so the 7 never reaches the file.
        send(0, 0, 7);
        sample(3, 4, 12);
        sample(0, 0, 10);
        assertEquals("10 ms", text(R.id.textView_segundo_pasado));

        click(R.id.buttonRecord);
        // Each kept magnitude is written with one decimal and a trailing dash.
        assertEquals("5.0-13.0-10.0-", file("documento.txt"));
        assertEquals("Record", text(R.id.buttonRecord));
        assertEquals("Last recording", text(R.id.texto_archivos));
        assertVisibility(View.VISIBLE, R.id.button_play, R.id.button_restart, R.id.button_save_record,
                R.id.button_back, R.id.texto_archivos);
        assertVisibility(View.INVISIBLE, R.id.buttonRecord, R.id.buttonOpen, R.id.button_switch);
    }

    @Test
    public void recordingStopsItselfAfter150000Ticks() throws Exception {
        click(R.id.buttonRecord);
        sample(3, 4, 0);
        // Jumping the counter makes the next kept sample the 150000th, so the test needs no 150000
        // ticks.
        first.totalgrabacion = 149999;
        sample(0, 0, 10);
        assertEquals("5.0-10.0-", file("documento.txt"));
        assertEquals("Record", text(R.id.buttonRecord));
        assertVisibility(View.VISIBLE, R.id.button_play, R.id.button_save_record, R.id.button_switch);
        assertVisibility(View.INVISIBLE, R.id.buttonRecord, R.id.buttonOpen);
        // Stopping on its own also unregisters Records from every sensor.
        assertFalse(sensors.hasListener(first));
    }

    @Test
    public void playStepsThroughTheLastRecordingEveryFiveTicks() throws Exception {
        recordThree();
        click(R.id.button_play);
        assertEquals("Stop", text(R.id.button_play));
        assertEquals("18 ms", text(R.id.textView_segundo_pasado));
        assertEquals("3 ms", text(R.id.textView_segundo_inicial));
        // Playback advances one value every fifth tick: four ticks leave 18 ms, and the fifth
        // shows 36 ms.
        for (int i = 0; i < 4; i++) tick();
        assertEquals("18 ms", text(R.id.textView_segundo_pasado));
        tick();
        assertEquals("36 ms", text(R.id.textView_segundo_pasado));
        tickUntilPlay();
        assertEquals("54 ms", text(R.id.textView_segundo_pasado));
        // The window holds 147 nines ahead of 5, 13 and 10, so mean = 1351 / 150 ≈ 9.007. The
        // largest deviation is 5 - 9.007 ≈ -4.007, and in playback the axis adds 3 rather than 5,
        // giving ±7.007.
        float mean = (147 * 9f + 5 + 13 + 10) / 150;
        assertEquals(9 - mean, y(0), 1e-3f);
        assertEquals(5 - mean, y(147), 1e-3f);
        assertEquals(10 - mean, y(149), 1e-3f);
        assertAxis(mean - 5 + 3, 5 - mean - 3);

        // After playback ends, play starts over at the first value and an immediate second click
        // stops it, so ten ticks still leave 18 ms.
        click(R.id.button_play);
        click(R.id.button_play);
        assertEquals("PLAY", text(R.id.button_play));
        for (int i = 0; i < 10; i++) tick();
        assertEquals("18 ms", text(R.id.textView_segundo_pasado));
        click(R.id.button_play);
        tickUntilPlay();
        assertEquals("54 ms", text(R.id.textView_segundo_pasado));
    }

    @Test
    public void playHasNothingToShowFromAMissingOrEmptyLastRecording() throws Exception {
        // Nothing has been recorded here, and savedNames skips the index's first dash field, so
        // this index lists only run.
        Files.write(new File(first.getFilesDir(), "archivosguardados.txt").toPath(), "null-run".getBytes());
        Files.write(new File(first.getFilesDir(), "run.txt").toPath(), "5.0-13.0-10.0-".getBytes());
        chooseFirstSaved();
        click(R.id.button_play);
        // Three values at five ticks each take 15 ticks, ending on 10 with the same 147-nines mean
        // as a fresh recording.
        for (int i = 0; i < 15; i++) tick();
        assertEquals(10 - (147 * 9f + 28) / 150, y(149), 1e-3f);

        clickAndRebuild(R.id.button_back);
        // Record and stop with no tick in between leave documento.txt empty, and play then does
        // not start.
        click(R.id.buttonRecord);
        click(R.id.buttonRecord);
        assertEquals("", file("documento.txt"));
        click(R.id.button_play);
        assertEquals("PLAY", text(R.id.button_play));
    }

    @Test
    public void restartBlanksTheWindowAndPlaysFromTheFirstValue() throws Exception {
        recordThree();
        click(R.id.button_play);
        tickUntilPlay();
        click(R.id.button_restart);
        assertEquals("Stop", text(R.id.button_play));
        assertEquals("18 ms", text(R.id.textView_segundo_pasado));
        // Restart fills the window with zeros and shows the first value at once: mean = 5/150, so
        // y(0) = -5/150 and y(149) = 5 - 5/150.
        assertEquals(-5f / 150, y(0), 1e-4f);
        assertEquals(5 - 5f / 150, y(149), 1e-4f);
        tickUntilPlay();
        // At the end the window is 147 zeros, then 5, 13 and 10, with mean 28/150.
        assertEquals(-28f / 150, y(146), 1e-4f);
        assertEquals(13 - 28f / 150, y(148), 1e-4f);
    }

    @Test
    public void saveOffersADatedStreamNameAndWritesTheSamples() throws Exception {
        recordThree();
        EditText name = openSaveDialog();
        assertTrue(name.getText().toString().matches("Stream\\d{4}:\\d{2}:\\d{2}"));
        name.setText("run");
        confirmSave();
        assertEquals("5.0-13.0-10.0-", file("run.txt"));
        // The index gains the bare name, not the .txt file name.
        assertEquals(Arrays.asList("run"), savedNames());
        assertEquals("Data stream save!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRenamesATakenNameAndRefusesEmptyNamesAndSpacesDashesOrSlashes() throws Exception {
        recordThree();
        save("run");
        // A taken name gets 2 appended rather than overwriting run.txt.
        save("run");
        assertEquals(Arrays.asList("run", "run2"), savedNames());
        assertEquals("5.0-13.0-10.0-", file("run2.txt"));

        for (String refused : new String[]{"my run", "my-run", "my/run"}) {
            save(refused);
            assertEquals("We could not save the file. Please add an unique name without space, dash or slash", ShadowToast.getTextOfLatestToast());
        }
        save("");
        assertEquals("You did not enter a file name\nPlease if you want to save, enter a file name!", ShadowToast.getTextOfLatestToast());
        // Refused names leave neither a file nor an index entry.
        assertFalse(new File(first.getFilesDir(), "my run.txt").exists());
        assertFalse(new File(first.getFilesDir(), "my-run.txt").exists());
        assertEquals(Arrays.asList("run", "run2"), savedNames());
    }

    @Test
    public void openListsTheSavedRecordingsAndPlaysTheChosenOne() throws Exception {
        recordThree();
        save("run");
        clickAndRebuild(R.id.button_back);
        // Back rebuilt the screen, so this open button belongs to the new instance.
        click(R.id.buttonOpen);
        ListView list = view(R.id.listita);
        assertVisibility(View.VISIBLE, R.id.listita);
        assertVisibility(View.INVISIBLE, R.id.LineChart, R.id.buttonRecord);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("run", list.getAdapter().getItem(0));

        // Choosing an item shows its name in texto_archivos and brings back the chart with the
        // playback buttons.
        shadowOf(list).performItemClick(0);
        assertEquals("run", text(R.id.texto_archivos));
        assertVisibility(View.VISIBLE, R.id.LineChart, R.id.button_play, R.id.button_delete, R.id.button_back);
        assertVisibility(View.INVISIBLE, R.id.listita);
        click(R.id.button_play);
        tickUntilPlay();
        float mean = (147 * 9f + 5 + 13 + 10) / 150;
        assertEquals(13 - mean, y(148), 1e-3f);
        assertEquals(10 - mean, y(149), 1e-3f);
    }

    @Test
    public void deleteRemovesTheChosenRecordingAndRebuildsTheScreen() throws Exception {
        recordThree();
        save("run");
        save("run");
        clickAndRebuild(R.id.button_back);
        // With run and run2 saved, item 0 is run.
        chooseFirstSaved();
        Records before = controller.get();
        clickAndRebuild(R.id.button_delete);
        assertFalse(new File(first.getFilesDir(), "run.txt").exists());
        assertTrue(new File(first.getFilesDir(), "run2.txt").exists());
        assertEquals(Arrays.asList("run2"), savedNames());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        // Delete rebuilds the screen, so the current instance differs from the one that handled
        // the click.
        assertNotSame(before, controller.get());
        assertVisibility(View.VISIBLE, R.id.buttonRecord, R.id.buttonOpen);
    }

    @Test
    public void deletingTheLastRecordingLeavesNothingToOpen() throws Exception {
        recordThree();
        save("run");
        clickAndRebuild(R.id.button_back);
        chooseFirstSaved();
        clickAndRebuild(R.id.button_delete);
        // Removing the last name deletes the index file itself, which is why open then reports
        // nothing saved.
        assertFalse(new File(first.getFilesDir(), "archivosguardados.txt").exists());
        click(R.id.buttonOpen);
        assertEquals(NOTHING_SAVED, ShadowToast.getTextOfLatestToast());
        assertVisibility(View.INVISIBLE, R.id.listita);
    }

    @Test
    public void frequencyViewShowsEachBlocksSpectrumAndPeak() throws Exception {
        click(R.id.buttonRecord);
        for (int t = 0; t < 600; t++) {
            // Setting the counter on the 600th tick makes that sample the last one recorded; the
            // sine runs 20 cycles per 300 samples, then 40.
            if (t == 599) first.totalgrabacion = 149999;
            sample(0, 0, 10 + (float) Math.sin((t < 300 ? 20 : 40) * 2 * Math.PI * t / 300));
        }
        click(R.id.button_switch);
        assertEquals("Show Time domain", text(R.id.button_switch));
        assertVisibility(View.VISIBLE, R.id.textView_frecuency_peak);
        assertVisibility(View.INVISIBLE, R.id.button_restart, R.id.textView_segundo_pasado);
        tickUntilPeak("Peak:\n2.0 Hz");
        // Twenty cycles land in bin 20, drawn at x = 2.0, so bins are 0.1 Hz apart. The peak bin
        // has height 1 and the axis spans 0 to 1.
        assertEquals(1f, y(20), 0f);
        assertEquals(2f, line().getEntryForIndex(20).getX(), 1e-4f);
        assertAxis(1f, 0f);
        tickUntilPeak("Peak:\n4.0 Hz");
        // Once the last block is shown, play stops and further ticks keep the 4.0 Hz peak.
        for (int i = 0; i < 310; i++) tick();
        assertEquals("Peak:\n4.0 Hz", text(R.id.textView_frecuency_peak));
        assertEquals("PLAY", text(R.id.button_play));

        click(R.id.button_play);
        // Playing again starts over at the first block, and stopping there freezes its 2.0 Hz
        // peak.
        tickUntilPeak("Peak:\n2.0 Hz");
        click(R.id.button_play);
        assertEquals("PLAY", text(R.id.button_play));
        for (int i = 0; i < 310; i++) tick();
        assertEquals("Peak:\n2.0 Hz", text(R.id.textView_frecuency_peak));

        click(R.id.button_switch);
        assertEquals("Show Frecuency domain", text(R.id.button_switch));
        assertVisibility(View.INVISIBLE, R.id.textView_frecuency_peak);
        assertVisibility(View.VISIBLE, R.id.button_restart, R.id.textView_segundo_pasado);
    }

    @Test
    public void backRebuildsTheScreen() throws Exception {
        recordThree();
        clickAndRebuild(R.id.button_back);
        assertNotSame(first, controller.get());
        // recreate() destroyed the old instance, which stopped its timer and its sensor listener,
        // and the new instance listens again.
        assertTrue(timer(first).isShutdown());
        assertFalse(sensors.hasListener(first));
        assertTrue(sensors.hasListener(controller.get(), accelerometer));
        assertVisibility(View.VISIBLE, R.id.buttonRecord, R.id.buttonOpen);
        assertVisibility(View.INVISIBLE, R.id.button_play, R.id.button_back, R.id.texto_archivos);
    }

    @Test
    public void drawerStartsTheOtherScreens() {
        DrawerLayout drawer = view(R.id.drawer_layout);
        click(R.id.imageButton_menu);
        // The drawer only counts as open after settle has stepped its slide.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes it instead of finishing the activity.
        first.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(first.isFinishing());

        Menu menu = ((NavigationView) view(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_timeDomain, R.id.nav_frecuencyDomain, R.id.nav_Direction,
                R.id.nav_timeDomainOnly, R.id.nav_howto, R.id.nav_record};
        Class<?>[] screens = {MainActivity.class, Second.class, Third.class, TimeDomain.class, Four.class, Records.class};
        // Each navigation item starts its screen and finishes Records, including the item that
        // starts Records again.
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            assertTrue(first.isFinishing());
            // Clears the finishing flag so the next item's finish() is checked on its own.
            shadowOf(first).resetIsFinishing();
        }
        // Share and rate start an intent without finishing Records.
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(first).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        menu.performIdentifierAction(R.id.nav_calify, 0);
        Intent rate = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(first.isFinishing());
        // With the drawer closed, back finishes the activity.
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    /** Robolectric draws no frames: step the drawer's slide as each frame would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps advance the clock almost a second, with computeScroll called after
        // each as a drawn frame would.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static ExecutorService timer(Records records) throws Exception {
        // Reads the private executor by its field name, so renaming it in Records makes every test
        // fail in stopTimers.
        Field timer = Records.class.getDeclaredField("scheduleTaskExecutor");
        timer.setAccessible(true);
        return (ExecutorService) timer.get(records);
    }

    private void recordThree() throws Exception {
        // Records the magnitudes 5, 13 and 10 into documento.txt and stops, which leaves the
        // playback buttons showing.
        click(R.id.buttonRecord);
        sample(3, 4, 0);
        sample(3, 4, 12);
        sample(0, 0, 10);
        click(R.id.buttonRecord);
    }

    private EditText openSaveDialog() {
        click(R.id.button_save_record);
        // The first EditText found depth-first in the dialog holds the offered name.
        return editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void confirmSave() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted to the main looper before files and toasts are
        // checked.
        ShadowLooper.idleMainLooper();
    }

    private void save(String name) {
        openSaveDialog().setText(name);
        confirmSave();
    }

    private void chooseFirstSaved() {
        click(R.id.buttonOpen);
        shadowOf((ListView) view(R.id.listita)).performItemClick(0);
    }

    private List<String> savedNames() throws Exception {
        // The index is dash-separated and its first field is skipped, so "null-run" gives [run].
        // An index without a dash gives an empty list, and a missing file throws.
        List<String> names = Arrays.asList(file("archivosguardados.txt").split("-"));
        return names.subList(1, names.size());
    }

    private static EditText editText(View view) {
        // Returns the first EditText in depth-first order, or null when the tree has none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until Records' timer has ticked exactly once; each tick sets tomarValor. */
    private void tick() throws InterruptedException {
        Records records = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Cleared first so that a flag left from an earlier tick is not taken for a new one.
        records.tomarValor = false;
        while (!records.tomarValor) {
            // An idle looper means the next tick has not been posted yet, so wait and poll; with
            // no running timer this loop never ends.
            if (looper.isIdle()) Thread.sleep(1);
            else looper.runOneTask();
        }
    }

    private void tickUntilPlay() throws InterruptedException {
        // Bounded to 1000 ticks so that a playback that never ends fails the assertion instead of
        // hanging.
        for (int i = 0; i < 1000 && !text(R.id.button_play).equals("PLAY"); i++) tick();
        assertEquals("PLAY", text(R.id.button_play));
    }

    private void tickUntilPeak(String peak) throws InterruptedException {
        for (int i = 0; i < 1000 && !text(R.id.textView_frecuency_peak).equals(peak); i++) tick();
        assertEquals(peak, text(R.id.textView_frecuency_peak));
    }

    private void send(float x, float y, float z) {
        // Delivers the reading to every registered listener at once, whether or not a tick has
        // armed Records.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
    }

    private void sample(float x, float y, float z) throws InterruptedException {
        // The tick comes first so that Records takes the reading that follows it.
        tick();
        send(x, y, z);
    }

    private <T extends View> T view(int id) {
        // Looks in the current instance, so views are found again after a rebuild.
        return controller.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /** Records' recreate() is posted to the main looper: run it. */
    private void clickAndRebuild(int id) {
        click(id);
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String file(String name) throws Exception {
        // Reads from first's files directory, which rebuilt instances share; a missing file throws
        // NoSuchFileException.
        return new String(Files.readAllBytes(new File(first.getFilesDir(), name).toPath()));
    }

    private LineChart chart() {
        return view(R.id.LineChart);
    }

    private ILineDataSet line() {
        // Throws NullPointerException while the chart has no data.
        return chart().getData().getDataSetByIndex(0);
    }

    private float y(int index) {
        return line().getEntryForIndex(index).getY();
    }

    private void assertAxis(float max, float min) {
        assertEquals(max, chart().getAxisLeft().getAxisMaximum(), 1e-3f);
        assertEquals(min, chart().getAxisLeft().getAxisMinimum(), 1e-3f);
    }

    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, view(id).getVisibility());
    }
}
