/*
 * Records acceleration magnitude, plots it live, stores recordings as dash-separated text files in
 * app storage, and plays them back either as a moving time trace or as a series of spectra. A
 * fixed-rate tick every 3.3 ms, posted to the UI thread, drives the screen. Each tick re-arms
 * tomarValor, so onSensorChanged uses at most one sensor event per tick. It also advances the
 * millisecond readout, and on every fifth tick it calls graficando or graficando2 while time
 * playback is on, or mostrar_fft in frequency view. Samples go from onSensorChanged into datos and
 * texto_grabacion. Stopping writes texto_grabacion to documento.txt, which leer_datos_de_archivo
 * parses into valores, while Save writes datos to name.txt and adds the name to the list file that
 * Open and Delete read.
 */
package com.example.julia.medidorvibracionesoscilaciones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Records extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SensorEventListener {
    DrawerLayout drawer;
    ImageButton menu;
    ImageView imagen_principal;
    Button stop, restart, play, open, record, savefile, cambiar, delete, back;
    TextView frecuencyPeak, texto_archivos, texto_segundo_inicial, texto_segundo_final;
    LineChart grafica;
    ListView lista;
    /**
     * Filled by onSensorChanged while recording and not cleared when a new recording starts; only
     * copiar_stream_de_archivo empties it, replacing it with a saved file's values. Save,
     * graficando2, mostrar_fft and fft all read it.
     */
    Vector<Float> datos;     //dinamic vector with all the data in it  position 0
    String nombre_archivo;
    ProgressDialog progressDialog, progressDialog2;
    /**
     * recording routes samples into datos; tomarValor is the per-tick gate; abrio and
     * abrio_guardado end the live plot once the last recording or a saved file is loaded, and
     * abrio_guardado also routes timed playback to graficando2; mostrando turns timed playback on;
     * tiempo lets the tick advance seg_inicial; fft_ selects frequency view and fft_play keeps it
     * running.
     */
    Boolean recording, tomarValor, abrio, abrio_guardado, mostrando, tiempo, fft_play, fft_;
    /**
     * totalgrabacion counts ticks while the record button reads Stop, mostrar_grafico counts ticks
     * up to 5 between playback steps, bloque_fft is the next 300-sample block for mostrar_fft, and
     * atrasar_vista counts ticks between FFT blocks.
     */
    int cantidad, totalgrabacion, mostrar_grafico, bloque_fft, atrasar_vista;
    Vector<Float> valores;  //this vector holds the values read back from the last recording
    /**
     * Sliding 150-sample playback window: graficando and graficando2 shift it left and put the
     * next sample at index 149. It starts filled with 9 and graficando_restart zeroes it.
     */
    float[] mostrar;
    /**
     * Sliding 150-sample window of live magnitudes, newest at index 149; it starts at zero, so the
     * first 150 events fill it before it is drawn.
     */
    float[] datos_mientras_tanto;
    float[][] fft;    //this is the bese FFT values array
    ArrayList<Entry> yValues; //this will be the array where we store the values we want to plot
    String texto_grabacion;  //recorded values, written to documento.txt
    int muestras_en_vivo;
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * seg_inicial is the millisecond value shown at the right edge of the window, and the left
     * label shows it minus 15. posicion is the index of the next sample in valores or datos; it is
     * held as a double and cast to int when read.
     */
    double seg_inicial, posicion;
    ArrayAdapter<String> adaptador;

    /**
     * Builds the screen with Record and Open as the only action buttons showing, starts the tick,
     * registers the accelerometer and shows a Loading dialog that onSensorChanged cancels once the
     * live window is full. Back and Delete call recreate(), which runs all of this again with
     * every flag reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Initializing
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        //START ANUNCIOS
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        //drawer menu
        imagen_principal = findViewById(R.id.imageView12);
        menu = findViewById(R.id.imageButton_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // The toggle gets no toolbar; the drawer is opened by the menu image button set up just
        // above.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,null , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //END SIDE MENU STUF
        recording = tomarValor = mostrando = fft_ = false;
        tiempo = false;
        totalgrabacion = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setMessage("Loading...");
        // Stays up until onSensorChanged has gathered 150 live samples and one more event arrives,
        // then it is cancelled.
        progressDialog.show();

        texto_archivos = findViewById(R.id.texto_archivos);
        texto_archivos.setVisibility(View.INVISIBLE);
        texto_archivos.setText("Saved files\n");
        texto_segundo_inicial=findViewById(R.id.textView_segundo_inicial);
        texto_segundo_inicial.setVisibility(View.INVISIBLE);
        texto_segundo_inicial.setText("0 ms");
        texto_segundo_final=findViewById(R.id.textView_segundo_pasado);
        texto_segundo_final.setVisibility(View.INVISIBLE);
        texto_segundo_final.setText("0 ms");

        //initializing simple variables
        frecuencyPeak = findViewById(R.id.textView_frecuency_peak);
        frecuencyPeak.setText("0 Hz");
        frecuencyPeak.setVisibility(View.INVISIBLE);
        record = findViewById(R.id.buttonRecord);
        record.setOnClickListener(this);
        open = findViewById(R.id.buttonOpen);
        open.setOnClickListener(this);
        play = findViewById(R.id.button_play);
        play.setOnClickListener(this);
        play.setText("PLAY");
        play.setVisibility(View.INVISIBLE);
        restart = findViewById(R.id.button_restart);
        restart.setOnClickListener(this);
        restart.setVisibility(View.INVISIBLE);
        savefile = findViewById(R.id.button_save_record);
        savefile.setOnClickListener(this);
        savefile.setVisibility(View.INVISIBLE);
        cambiar = findViewById(R.id.button_switch);
        cambiar.setOnClickListener(this);
        cambiar.setVisibility(View.INVISIBLE);
        delete = findViewById(R.id.button_delete);
        delete.setOnClickListener(this);
        delete.setVisibility(View.INVISIBLE);
        back = findViewById(R.id.button_back);
        back.setOnClickListener(this);
        back.setVisibility(View.INVISIBLE);
        recording = false;
        grafica = findViewById(R.id.LineChart);
        grafica.setDragEnabled(true);
        grafica.getDescription().setEnabled(false);
        grafica.setVisibility(View.VISIBLE);
        yValues = new ArrayList<>();    //new entry array, the array that will be ploted


        tomarValor = false;          //cuando de los datos en tiempo real
        mostrando = false;
        datos = new Vector<>(10);
        valores = new Vector<>(0);
        posicion = 0;                   //posiciones del vector valores
        mostrar = new float[150];



        // The value 9 fills the first playback window until real samples push it out, so a first
        // Play starts from a flat trace.
        for(int l=0;l<150;l++){
            mostrar[l]=9f;

        }

        cantidad = 0;
        tomarValor = true;
        abrio = false;
        abrio_guardado = false;
        fft_ = false;
        fft_play = false;
        tiempo = false;
        mostrar_grafico = 0;  //3.3 ms * 5 = 16.5 ms
        //esta funcion con el scheduleTaskExecutor crea una alarma cada 3.3 ms!!
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
        // Each run only posts a Runnable to the UI thread, so the flags read and written here are
        // handled on the same thread as the click handlers and the sensor callback.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //Aqui hace las funcion
                        tomarValor = true;
                        if(tiempo&&!mostrando) {
                            // 3.3 ms per tick matches the 3300 µs period below; during timed
                            // playback the graphing methods advance the readout instead of this
                            // line.
                            seg_inicial+=3.3;
                        }
                        if(mostrando&&!abrio_guardado){
                            // After five ticks, about 5 × 3.3 = 16.5 ms, one playback step is
                            // drawn; each step adds 18 ms to the readout.
                            mostrar_grafico++;
                            if(mostrar_grafico>=5) {
                                graficando();
                                mostrar_grafico=0;
                            }
                        }
                        if(mostrando&&abrio_guardado){
                            mostrar_grafico++;
                            if(mostrar_grafico>=5) {
                                graficando2();
                                mostrar_grafico=0;
                            }
                        }
                        // atrasar_vista counts ticks here, and mostrar_fft draws a new block only
                        // after more than 300 of them.
                        if(fft_&&fft_play) {
                            atrasar_vista++;
                            mostrar_fft();
                        }
                        // This count feeds the 150000-tick limit that onSensorChanged checks to
                        // end a recording on its own.
                        if (record.getText().toString()=="Stop"&&!mostrando&&!fft_){
                            totalgrabacion++;
                        }
                    }
                });
            }
        }, 0, 3300, TimeUnit.MICROSECONDS);
        File fdelete = new File("documento.txt");         //Borra siempre que recarga
        if (fdelete.exists()) {
            fdelete.delete();
        }

        lista=findViewById(R.id.listita);
        lista.setVisibility(View.INVISIBLE);
        //tenemos que decir en que archivo leer los archivos guardados
        String datos_guardados=readDataFromString("archivosguardados.txt"); //cambia primero el documento para evitar errores
        //averiguamos que hay dentro
        datos_mientras_tanto = new float[150];
        for(int i=0;i<150;i++){
            datos_mientras_tanto[i]=0;
        }
        muestras_en_vivo=0;
        fft=null;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // por qeu mantener encendido
        atrasar_vista=0;
        nombre_archivo=null;

        //registramos el sensor para leer los datos

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the first accelerometer in the list is used; with none, nothing is registered, so
        // no samples are recorded and no live plot appears.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            // The period argument is in microseconds, so 1000000/30 asks for one sample every
            // 33333 µs.
            sensorManager.registerListener(this, sensors.get(0), 1000000/30);  //registramos el sensor para leerlo
        }
        seg_inicial=0;
        texto_grabacion="";

    }//END ON CREATE

    //esta funcion es para cerrar el activity si hacemos clic en el back del telefono
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does the activity handle
        // Back as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }
    }

    //el menú se crea aqui
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.records, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    //metodo para validar que item selecciono
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each screen item starts its activity and finishes this one, and onDestroy then stops the
        // tick and the sensor; Record starts a fresh copy of this activity. Share and Rate open
        // other apps and keep this activity open.
        if (id == R.id.nav_timeDomain) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (id == R.id.nav_frecuencyDomain) {
            startActivity(new Intent(this, Second.class));
            finish();
        } else if (id == R.id.nav_Direction) {
            startActivity(new Intent(this, Third.class));
            finish();
        } else if (id == R.id.nav_timeDomainOnly) {
            startActivity(new Intent(this, TimeDomain.class));
            finish();
        } else if(id == R.id.nav_howto){
            startActivity(new Intent(this, Four.class));
            finish();
        }else if(id == R.id.nav_record){
            startActivity(new Intent(this, Records.class));
            finish();
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Vibrometer - Seismometer");
            intent.putExtra(Intent.EXTRA_TEXT, "Vibrometer - Seismometer app clicke here to visit https://play.google.com/store/apps/details?id=com.example.vibrometerseismometer ");
            startActivity(Intent.createChooser(intent, "Share via"));
        } else if (id == R.id.nav_calify) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.vibrometerseismometer");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Record toggles. The first press starts sampling into datos, and the second press writes
        // the text to documento.txt and shows the playback buttons.
        if (view.getId() == R.id.buttonRecord) {   //El metodo de dentro graba
            //update the texts
            texto_segundo_inicial.setVisibility(View.VISIBLE);
            texto_segundo_final.setVisibility(View.VISIBLE);
            // tiempo makes the tick advance the readout from zero while recording.
            tiempo=true;
            fft_=false;
            seg_inicial=0;
            if (!recording) {
                recording = true;
                record.setText("Stop");
            } else {
                texto_segundo_final.setText("0 ms");
                texto_segundo_inicial.setText("0 ms");
                record.setText("Record");
                texto_archivos.setVisibility(View.VISIBLE);
                texto_archivos.setText("Last recording");
                // abrio ends the live plot in onSensorChanged, because the screen now shows the
                // last recording.
                abrio = true;
                grafica.clear();
                recording = false;
                // documento.txt is what Play and Restart parse back into valores. texto_grabacion
                // is reset only in onCreate, so the file holds every sample taken since the
                // activity started. On this path the accelerometer listener stays registered.
                try {
                    writeDataToString(texto_grabacion, "documento.txt");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                play.setVisibility(View.VISIBLE);  //VOLVER  A PRENDER LO QUE SEA
                restart.setVisibility(View.VISIBLE);
                savefile.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                record.setVisibility(View.INVISIBLE);
                open.setVisibility(View.INVISIBLE);
            }
        }
        if (view.getId() == R.id.button_play) {  //"mostrando" se vuelve true cuando hay un value en "valores"

            // In time view Play toggles timed playback. Starting reloads valores, rewinds posicion
            // and seg_inicial, and draws the first step at once; the tick draws the rest.
            if(!fft_){//mostrar la grafica del tiempo
                if (play.getText().toString() == "PLAY") {
                    tiempo = true;
                    play.setText("Stop");
                    posicion = 0;
                    // leer_datos_de_archivo empties valores before reading, so playing again
                    // does not repeat the recording.
                    leer_datos_de_archivo();
                    mostrando = true; //defininiendo mostrando como true podemos graficar valores
                    seg_inicial=0;
                    graficando();
                } else {
                    // Stopping clears mostrando and tiempo but keeps posicion; the next Play
                    // rewinds it anyway.
                    tiempo = false;
                    play.setText("PLAY");
                    mostrando = false;
                }
            }else{
                // The FFT blocks are read from datos, not from the valores reloaded below.
                tiempo = false;
                if (play.getText().toString() == "PLAY") {
                    play.setText("Stop");
                    // bloque_fft selects the FFT block, so playing again in frequency view
                    // restarts from the first block.
                    bloque_fft = 0;
                    leer_datos_de_archivo();
                    fft_play = true;
                    graficando();
                } else {
                    play.setText("PLAY");
                    fft_play = false;
                }
            }
        }
        if (view.getId() == R.id.button_restart) {
            // Restart always goes back to time view and rewinds to the first sample.
            fft_ = false;
            seg_inicial=0;
            play.setText("Stop");
            posicion = 0;
            leer_datos_de_archivo();       //crea el vector valores con el archivo
            // graficando_restart runs after valores is reloaded and posicion reset, so its bounds
            // check sees the playback that is starting.
            graficando_restart();
            mostrando = true; //defininiendo mostrando como true podemos graficar valores
            seg_inicial=0;
            // graficando pushes the first sample into the window that graficando_restart has just
            // zeroed.
            graficando();
        }

        if (view.getId() == R.id.button_save_record) {  //Guarda el archivo pero coloca un nombre por defecto
            fft_=false;
            // The dialog saves the samples in datos, not the text in documento.txt.
            new alertDialog().show(this);

        }
        // Open stops the live feed by unregistering the accelerometer. It then lists the saved
        // names from archivosguardados.txt, or shows a toast when that file is absent.
        if (view.getId() == R.id.buttonOpen) { //es cuando hay que escoger un archivo guardado para mostrar
            texto_segundo_inicial.setVisibility(View.VISIBLE);
            texto_segundo_final.setVisibility(View.VISIBLE);
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);     //qude el telefono deje de registrar datos
            sensorManager.unregisterListener(this, sensor);
            texto_archivos.setVisibility(View.VISIBLE);
            seg_inicial=0;
            texto_segundo_final.setText("0 ms");
            texto_segundo_inicial.setText("0 ms");
            //leo el archivo donde estan guardados los datos, le digo de una ver si esta vacio o no
            File file = new File(getFilesDir(), "archivosguardados.txt");
            // Existence is checked in getFilesDir(), the same directory that openFileInput and
            // openFileOutput use.
            if (file.exists()) {
                //averiguamos la llave de los archivos guardados
                fft_=false;
                // With abrio_guardado set, timed playback reads datos through graficando2.
                abrio_guardado = true;
                String datos_guardados = readDataFromString("archivosguardados.txt"); //cambia primero el documento para evitar errores
                // Names in the list file are separated by dashes, which is why Save rejects names
                // that contain a dash.
                final String[] archivos=datos_guardados.split("-");
                if (datos_guardados != null) {

                    play.setVisibility(View.INVISIBLE);
                    restart.setVisibility(View.INVISIBLE);
                    imagen_principal.setVisibility(View.INVISIBLE);
                    menu.setVisibility(View.INVISIBLE);
                    savefile.setVisibility(View.INVISIBLE);
                    open.setVisibility(View.INVISIBLE);
                    record.setVisibility(View.INVISIBLE);
                    cambiar.setVisibility(View.INVISIBLE);
                    delete.setVisibility(View.INVISIBLE);
                    back.setVisibility(View.INVISIBLE);
                    grafica.setVisibility(View.INVISIBLE);
                    lista.setVisibility(View.VISIBLE);
                    final ArrayList<String> files = new ArrayList<String>(0);
                    for(int k=0;k<archivos.length;k++){
                        files.add(archivos[k]);
                    }
                    // The first token comes before the first dash. When the list was first
                    // created, readDataFromString returned null, and null + "-" + name yields
                    // "null-name", so this token is never a saved name.
                    files.remove(0); //borramos el primer elemento que es la llave
                    texto_segundo_inicial.setVisibility(View.INVISIBLE);
                    texto_segundo_final.setVisibility(View.INVISIBLE);
                    adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, files);
                    lista.setAdapter(adaptador);
                    lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // files is the same list shown in the adapter, so position i maps to
                            // the name that was tapped.
                            nombre_archivo=files.get(i);
                            play.setVisibility(View.VISIBLE);
                            imagen_principal.setVisibility(View.VISIBLE);
                            menu.setVisibility(View.VISIBLE);
                            restart.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.VISIBLE);
                            back.setVisibility(View.VISIBLE);
                            record.setVisibility(View.INVISIBLE);
                            grafica.setVisibility(View.VISIBLE);
                            grafica.clear();
                            // Loads the chosen file into datos, replacing any recording held
                            // there; graficando2 and mostrar_fft then use it.
                            copiar_stream_de_archivo(nombre_archivo);
                            lista.setVisibility(View.INVISIBLE);
                            texto_archivos.setText(nombre_archivo);
                            texto_segundo_inicial.setVisibility(View.VISIBLE);
                            texto_segundo_final.setVisibility(View.VISIBLE);

                        }
                    });



                } else {
                    texto_archivos.setVisibility(View.INVISIBLE);
                    Toast toast = Toast.makeText(Records.this, "There are not data saved!\nPlease record some and then save the record", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else{
                Toast toast = Toast.makeText(Records.this, "There are not data saved!\nPlease record some and then save the record", Toast.LENGTH_LONG);
                toast.show();
            }



        }

        if(view.getId()==R.id.button_switch){
            play.setText("Stop");
            // The button's current text selects the mode. Switching to frequency sets fft_ and
            // fft_play so the timer calls mostrar_fft; bloque_fft is not reset here.
            if(cambiar.getText().toString().equals("Show Frecuency domain")){
                // Switching to frequency view stops timed playback and hides the time labels; the
                // peak label shows instead.
                grafica.clear();
                mostrando=false;
                tiempo=false;
                fft_=true;
                fft_play=true;
                cambiar.setText("Show Time domain");
                restart.setVisibility(View.INVISIBLE);
                texto_segundo_final.setVisibility(View.INVISIBLE);
                texto_segundo_inicial.setVisibility(View.INVISIBLE);
                frecuencyPeak.setVisibility(View.VISIBLE);
            }else{
                // Time view rewinds posicion and sets mostrando again, so playback starts over
                // from the first sample.
                tiempo=true;
                posicion=0;
                texto_segundo_inicial.setVisibility(View.VISIBLE);
                texto_segundo_final.setVisibility(View.VISIBLE);
                frecuencyPeak.setVisibility(View.INVISIBLE);
                grafica.clear();
                mostrando=true;
                fft_=false;
                cambiar.setText("Show Frecuency domain");
                restart.setVisibility(View.VISIBLE);
            }
            seg_inicial=0;
        }

        if(view.getId()==R.id.button_delete){
            // Delete needs a name picked from the list. It removes name.txt, rewrites the list
            // without that name, and recreates the activity.
            if(nombre_archivo!=null) {
                File fdelete = new File(getFilesDir(), nombre_archivo + ".txt");         //Borra el archivo seleccionado
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                //leemos el archivo los archivos guardados
                String datos_guardados=readDataFromString("archivosguardados.txt"); //cambia primero el documento para evitar errores
                File fdelete2 = new File(getFilesDir(),"archivosguardados.txt");         //Borra
                if (fdelete2.exists()) {
                    fdelete2.delete();
                }
                // Example: list "null-a-b" with a deleted. The loop starts at 1, skips "a" and
                // builds from nuevo = null, giving null + "-b" = "null-b", so the placeholder
                // first token is kept. Every entry equal to the name is dropped, duplicates
                // included.
                String[] archivos = datos_guardados.split("-");
                String nuevo = null;
                for(int i=1;i<archivos.length;i++){ //comenzamos en 1 para evitar la llave
                    if(!archivos[i].equals(nombre_archivo)){
                        nuevo=nuevo+"-"+archivos[i];
                    }
                }
                // When no other name remains, nuevo stays null, the list file stays deleted, and
                // Open later shows the no-data toast.
                if(nuevo!=null) {
                    try {
                        writeDataToString(nuevo, "archivosguardados.txt");
                        delete.setAlpha(0);
                        Toast toast2 = Toast.makeText(Records.this, "File deleted", Toast.LENGTH_LONG);
                        toast2.show();
                        recreate();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    recreate();
                }
            }
        }

        if(view.getId()==R.id.button_back){
           // recreate() rebuilds the activity through onDestroy and onCreate, so the screen
           // returns to the live view with all state reset.
           recreate();
        }


    }

    //esta funcion es cuando obtiene datyos de un sensor
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each sample is the magnitude sqrt(x² + y² + z²), so at rest it stays near gravity, about
        // 9.8 m/s², whatever the phone's orientation. For example, (3, 4, 0) gives 5.
        double sqrMagSum = 0, mag = 0;
        double x;
        // Recording keeps only events that arrive while the tick's gate is open.
        if (recording && tomarValor) {
            x = event.values[0];
            sqrMagSum += x * x;
            x = event.values[1];
            sqrMagSum += x * x;
            x = event.values[2];
            sqrMagSum += x * x;
            mag = Math.sqrt(sqrMagSum);
            datos.add((float) mag);
            // Each magnitude is written as a double followed by a dash, for example "9.81-9.79-"
            // for two samples; both parsers split on that dash.
            texto_grabacion += mag + "-";
        }
        // Ends the recording on its own after 150000 ticks, about 150000 × 3.3 ms = 495 s. Unlike
        // the Stop button, this path also unregisters the accelerometer and shows the switch
        // button.
        if (totalgrabacion>=150000 && recording){
            progressDialog.show();
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);     //qude el telefono deje de registrar datos
            sensorManager.unregisterListener(this, sensor);
            texto_segundo_final.setText("0 ms");
            texto_segundo_inicial.setText("0 ms");
            record.setText("Record");
            texto_archivos.setVisibility(View.VISIBLE);
            texto_archivos.setText("Last recording");
            abrio = true;
            grafica.clear();
            recording = false;
            try {
                writeDataToString(texto_grabacion, "documento.txt");
            } catch (IOException e) {
                e.printStackTrace();
            }
            play.setVisibility(View.VISIBLE);  //VOLVER  A PRENDER LO QUE SEA
            restart.setVisibility(View.VISIBLE);
            savefile.setVisibility(View.VISIBLE);
            cambiar.setVisibility(View.VISIBLE);
            cambiar.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            record.setVisibility(View.INVISIBLE);
            open.setVisibility(View.INVISIBLE);
            totalgrabacion=0;
            progressDialog.dismiss();
        }
        // The live plot runs only until a last recording or a saved file is loaded.
        if (tomarValor) {
            if (!abrio && !abrio_guardado) {  //cuando no esta abierto el documeno de datos
                //grafica normal de tiempo y aceleracion
                //Aqui hace las funcion
                double x_;
                double particula;
                float promedio = 0;

                // muestras_en_vivo counts live samples up to 150. At 149 the ms readout restarts,
                // so time is counted from when the window is first full.
                if(muestras_en_vivo==149){
                    seg_inicial=0;
                }

                // Once the window is full, each further live event cancels the Loading dialog
                // shown by onCreate.
                if (muestras_en_vivo < 150) muestras_en_vivo++;
                else progressDialog.cancel();

                sqrMagSum = 0;
                x_ = event.values[0];
                sqrMagSum += x_ * x_;
                x_ = event.values[1];
                sqrMagSum += x_ * x_;
                x_ = event.values[2];
                sqrMagSum += x_ * x_;
                particula = Math.sqrt(sqrMagSum);


                grafica.clear();
                //datos_mientras_tanto[149] holds the newest acceleration value
                //setting the data to plot
                for(int j=0;j<149;j++){
                    datos_mientras_tanto[j]=datos_mientras_tanto[j+1];
                    promedio+=datos_mientras_tanto[j];
                }
                datos_mientras_tanto[149]=(float) particula;
                texto_segundo_final.setText(String.format("%.0f",seg_inicial)+" ms");
                // The two labels span seg_inicial − 15 to seg_inicial.
                texto_segundo_inicial.setText(String.format("%.0f",seg_inicial-15)+" ms");


                promedio+=datos_mientras_tanto[149];
                yValues.clear();
                for (int h = 0; h < 150; h++) {
                    // Each point is drawn relative to the window mean, which removes the steady
                    // gravity level. For example, 149 values of 9.8 and one 10.3 draw about 0.5 at
                    // that point.
                    yValues.add(new Entry(h,(datos_mientras_tanto[h]-(promedio/150))));
                }

                LineDataSet set1 = new LineDataSet(yValues, "Values on m/s^2");

                set1.setFillAlpha(110);
                set1.setLineWidth(3f);
                set1.setCircleRadius(1f);
                set1.setDrawValues(false);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                LineData data = new LineData(dataSets);

                grafica.getXAxis().setEnabled(false);
                grafica.getAxisRight().setEnabled(false);
                // max2 is at least 0 and min2 is at most 0: the largest deviations above and below
                // the mean.
                float max2 = maxValue(datos_mientras_tanto, promedio / 150,150);
                float min2 = minValue(datos_mientras_tanto, promedio / 150,150);
                // minValue never returns more than zero, so this test depends on max2 alone: below
                // 0.1 the axis is fixed at ±5.
                if ((max2 < 0.1) && (min2 < 0.1)) {
                    grafica.getAxisLeft().setAxisMaximum(5f);
                    grafica.getAxisLeft().setAxisMinimum(-5f);
                } else {
                    // Otherwise the axis is symmetric about zero, using the larger deviation plus
                    // 5. For example, max2 = 2 and min2 = −3 give −8 to 8.
                    if (max2 > -min2) {            //esto es para que todos se hagan por igual, sing ques eden desplazando hacia abajo
                        grafica.getAxisLeft().setAxisMaximum(max2 + 5);
                        grafica.getAxisLeft().setAxisMinimum(-max2 - 5);
                    } else {
                        grafica.getAxisLeft().setAxisMaximum(-min2 + 5);
                        grafica.getAxisLeft().setAxisMinimum(min2 - 5);
                    }
                }
                // Data is attached only once 150 samples are in, so a window still partly zero is
                // never drawn.
                if(muestras_en_vivo>149) {  //esta funcion es para que luego de que se llene el vector plotee, no antes
                    grafica.setAlpha(1);
                    grafica.setData(data);
                }

                grafica.getAxisLeft().setAxisLineColor(Color.BLUE);
                grafica.getAxisLeft().setTextColor(Color.BLUE);

                if(muestras_en_vivo>149) {
                    grafica.setData(data);
                }

            }
        }
        // Closing the gate means later events are ignored until the next tick opens it again.
        tomarValor = false;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //Vacion pero es obligatorio
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Replaces valores with documento.txt's dash-separated floats as written from texto_grabacion;
     * each piece goes through Float.parseFloat. A missing or empty documento.txt leaves valores
     * empty.
     */
    public void leer_datos_de_archivo(){ //saca todos los datos que han sido grabados, la variable es el documento
        //"valores" es la variable global la que tien lso datos guardados
        valores.clear();
        String archivo_datos=readDataFromString("documento.txt"); //cambia primero el documento para evitar errores
        if(archivo_datos!=null&&!archivo_datos.isEmpty()){
            // A trailing dash adds no empty token, because split drops trailing empty strings:
            // "9.81-9.79-" gives two values.
            String[] parts = archivo_datos.split("-");
            for (int j=0;j<parts.length;j++){
                valores.add(Float.parseFloat(parts[j]));
            }
        }
    }




    /**
     * MODE_PRIVATE replaces any existing file with the whole string. IOException is printed and
     * passed on, so callers skip what follows a failed write.
     */
    private void writeDataToString(String data, String nombre_documento) throws IOException {
        FileOutputStream stream;
        try {
            stream = openFileOutput(nombre_documento, Context.MODE_PRIVATE);
            OutputStreamWriter streamWriter = new OutputStreamWriter(stream);
            streamWriter.write(data);
            streamWriter.flush();
            streamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }


    }

    /**
     * Reads the whole file from app storage in 100-char chunks and returns it as one string. An
     * empty file gives "", and any IOException, including a missing file, gives null; callers that
     * concatenate that result get the text "null".
     */
    private String readDataFromString(String nombre_documento) {
        String data = "";
        FileInputStream stream;
        try {
            stream = openFileInput(nombre_documento);
            InputStreamReader streamReader = new InputStreamReader(stream);
            char[] inputBuffer = new char[100];
            int charRead;
            // read returns −1 at the end of the stream, which ends the loop.
            while ((charRead = streamReader.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                data += readString;
                inputBuffer = new char[100];
            }
            streamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }


    /**
     * Created with new, and only its show method is called, with the Records context. show builds
     * the save-name dialog, and its OK handler writes the file and updates the name list.
     */
    public class alertDialog extends Activity {
        Calendar c;
        String formattedDate;

        public void show(Context context) {
            c = Calendar.getInstance();
            // The default name is "Stream" followed by the day of month and the time as
            // ddHH:mm:ss. It has no space, dash or slash, so it passes the check below.
            SimpleDateFormat df = new SimpleDateFormat("ddHH:mm:ss");
            formattedDate = df.format(c.getTime());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Please enter a file name");
            final EditText input = new EditText(context);
            String fecha_temporal="Stream"+formattedDate;
            input.setText(fecha_temporal);
            builder.setView(input);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This copy is used only for the duplicate check; the list is read again just
                    // before the name is appended.
                    String datos_guardados=readDataFromString("archivosguardados.txt"); //leemos el documento donde estan los nombre de todo los archivos;

                    String nombre = input.getText().toString();
                    if (nombre != null && !nombre.isEmpty()) {
                        if(datos_guardados!=null&&!datos_guardados.isEmpty()){
                            String[] archivos=datos_guardados.split("-");
                            // A name that matches an entry gets "2" added, and later entries are
                            // compared with the new name. For example, with entries a and a2 in
                            // that order, a becomes a2 and then a22.
                            for(int it=0;it<archivos.length;it++){
                                if(archivos[it].equals(nombre)) {
                                    nombre += "2";
                                }
                            }
                        }
                        // Names containing a space, a dash (the list's separator) or a slash are
                        // rejected and nothing is written.
                        if(nombre!=null&&!nombre.contains(" ")&&!nombre.contains("-")&&!nombre.contains("/")) {
                            // Saves all of datos in the dash-terminated format that
                            // copiar_stream_de_archivo parses.
                            String nuevo_archivo = "";
                            for (int j = 0; j < datos.size(); j++) {
                                nuevo_archivo = nuevo_archivo + String.valueOf(datos.get(j)) + "-";
                            }

                            try {
                                //creo documento con data y luego adiciono el nombre
                                writeDataToString(nuevo_archivo, nombre + ".txt");
                                //ahora actualizo el documento con los filenames
                                String filenames = readDataFromString("archivosguardados.txt");
                                // If no list exists yet, the read returns null and this line
                                // yields "null-name", which gives the placeholder first token that
                                // Open and Delete skip.
                                filenames += "-" + nombre;
                                writeDataToString(filenames, "archivosguardados.txt");
                                Toast toast = Toast.makeText(context, "Data stream save!", Toast.LENGTH_LONG);
                                toast.show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast toast = Toast.makeText(context, "We could not save the file. Please add an unique name without space, dash or slash", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "You did not enter a file name\nPlease if you want to save, enter a file name!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });

            builder.setNegativeButton("CANCEL", null);
            builder.show();
        }
    }


    public void copiar_stream_de_archivo(String nombre){
        // Replaces datos with the values in nombre + ".txt". A missing or empty file leaves datos
        // empty, so graficando2 and mostrar_fft have nothing to draw and only reset the play text.
        datos.clear();
        String archivo_datos=readDataFromString(nombre+".txt"); //cambia primero el documento para evitar errores
        if(archivo_datos!=null&&!archivo_datos.isEmpty()){ //comprobamos que exista el archivo
            String[] parts = archivo_datos.split("-");
            datos.clear();
            for (int j=0;j<parts.length;j++){
                datos.add(Float.parseFloat(parts[j]));
            }
        }
    }

    public void graficando(){

        // One step of time playback from valores: shift mostrar left, append valores[posicion],
        // and redraw around the window mean with a symmetric axis whose margin is 3 instead of the
        // live plot's 5.
        if(posicion<valores.size()) {


            float prom = 0;

            for (int i = 0; i < 149; i++) {
                mostrar[i] = mostrar[i + 1];
                prom += mostrar[i];
            }

            mostrar[149] = valores.get((int) posicion);
            prom += mostrar[149];
            // Each step adds 18 ms, so after 10 steps from zero the labels read 165 ms and 180 ms.
            seg_inicial+=18;
            texto_segundo_final.setText(String.format("%.0f",seg_inicial)+" ms");
            texto_segundo_inicial.setText(String.format("%.0f",seg_inicial-15)+" ms");
            posicion += 1;

            grafica.clear();
            yValues.clear();

            for (int i = 0; i< 150; i++) {
                yValues.add(new Entry(i,(mostrar[i]-(prom/150))));
            }

            LineDataSet set1 = new LineDataSet(yValues, "");

            set1.setFillAlpha(110);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1f);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            grafica.getAxisRight().setEnabled(false);
            grafica.getXAxis().setEnabled(false);
            float max2 = maxValue(mostrar, prom / 150,150);
            float min2 = minValue(mostrar, prom / 150,150);
            if ((max2 < 0.1) && (min2 < 0.1)) {
                grafica.getAxisLeft().setAxisMaximum(3f);
                grafica.getAxisLeft().setAxisMinimum(-3f);
            } else {
                if (max2 > -min2) {            //esto es para que todos se hagan por igual, sing ques eden desplazando hacia abajo
                    grafica.getAxisLeft().setAxisMaximum(max2 + 3);
                    grafica.getAxisLeft().setAxisMinimum(-max2 - 3);
                } else {
                    grafica.getAxisLeft().setAxisMaximum(-min2 + 3);
                    grafica.getAxisLeft().setAxisMinimum(min2 - 3);
                }
            }

            grafica.getAxisLeft().setAxisLineColor(Color.BLUE);
            grafica.getAxisLeft().setTextColor(Color.BLUE);

            grafica.setData(data);
        }else{
            // At the end, the play text and readout are reset but mostrando stays set, so later
            // ticks keep reaching this branch.
            play.setText("PLAY");
            seg_inicial=0;
        }
    }

    public void graficando2(){
        // Same step as graficando, but it reads datos, which holds the saved file opened from the
        // list.
        if(posicion<datos.size()) {
            float prom = 0;

            for (int i = 0; i < 149; i++) {
                mostrar[i] = mostrar[i + 1];
                prom += mostrar[i];
            }

            mostrar[149] = datos.get((int) posicion);
            prom += mostrar[149];

            posicion += 1;
            seg_inicial+=18;
            texto_segundo_final.setText(String.format("%.0f",seg_inicial)+" ms");
            texto_segundo_inicial.setText(String.format("%.0f",seg_inicial-15)+" ms");

            grafica.clear();
            yValues.clear();

            for (int i = 0; i < 150; i++) {
                yValues.add(new Entry(i,(mostrar[i]-(prom/150))));
            }

            LineDataSet set1 = new LineDataSet(yValues, "");

            set1.setFillAlpha(110);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1f);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            grafica.getAxisRight().setEnabled(false);
            grafica.getXAxis().setEnabled(false);
            float max2 = maxValue(mostrar, prom / 150,150);
            float min2 = minValue(mostrar, prom / 150,150);
            if ((max2 < 0.1) && (min2 < 0.1)) {
                grafica.getAxisLeft().setAxisMaximum(3f);
                grafica.getAxisLeft().setAxisMinimum(-3f);
            } else {
                if (max2 > -min2) {            //esto es para que todos se hagan por igual, sing ques eden desplazando hacia abajo
                    grafica.getAxisLeft().setAxisMaximum(max2 + 3);
                    grafica.getAxisLeft().setAxisMinimum(-max2 - 3);
                } else {
                    grafica.getAxisLeft().setAxisMaximum(-min2 + 3);
                    grafica.getAxisLeft().setAxisMinimum(min2 - 3);
                }
            }

            grafica.getAxisLeft().setAxisLineColor(Color.BLUE);
            grafica.getAxisLeft().setTextColor(Color.BLUE);

            grafica.setData(data);
        }else{
            play.setText("PLAY");
            seg_inicial=0;
        }
    }



    public void graficando_restart(){
        // Zeroes the playback window and draws it flat with a green axis, so the next graficando
        // starts from an empty trace; the blue axis returns with the first real step. When valores
        // is empty, it only resets the play text.
        if (posicion < valores.size()) {
            play.setText("Stop");
            for (int i = 0; i < 149; i++) {
                mostrar[i] = 0;
            }
            mostrar[149]=0;
            grafica.clear();
            yValues.clear();
            for (int i = 0; i < 150; i++) {
                yValues.add(new Entry(i, mostrar[i]));
            }

            LineDataSet set1 = new LineDataSet(yValues, "");

            set1.setFillAlpha(110);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1f);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            grafica.getAxisRight().setEnabled(false);
            grafica.getXAxis().setEnabled(false);
            grafica.getAxisLeft().setAxisLineColor(Color.GREEN);
            grafica.getAxisLeft().setTextColor(Color.GREEN);

            grafica.setData(data);
        }
        else{
            play.setText("PLAY");
        }


    }

    //esta funcion sirve para cuando estamos mostrando el fft

    public void mostrar_fft(){
        // Draws the spectrum of one 300-sample block of datos, then moves bloque_fft to the next
        // block. The guard allows a block only after more than 300 ticks (about 301 × 3.3 ≈ 993
        // ms) and only while a whole block remains: 950 samples give 950/300 = 3 blocks, and the
        // last 50 samples are never shown.
        float max=0;
        int peak=0;
        if(fft_&&atrasar_vista>300&&bloque_fft<(datos.size()/300)){
            //FIRST FALTA KICK OUT THIS (ATRASAR VISTA)
            float[] ones_seg_fft=fft(bloque_fft);
            grafica.clear();
            yValues.clear();

            // Only bins 0 to 149 are searched and drawn. For real input, bin k and bin 300 − k
            // have the same magnitude, so the upper half repeats the lower.
            for(int i=0;i<150;i++){
                if(ones_seg_fft[i]>max){
                    max=ones_seg_fft[i];
                    peak=i;
                }
            }

            //ploteando grafica
            for(int i=0;i<150;i++) {
                // Each bin is divided by the largest plotted bin, so the peak is drawn at 1 and
                // the axis is fixed to 0..1. The sensor is read 30 times a second (1000000/30 µs),
                // so bin i of a 300-sample block is at i × 30/300 Hz.
                yValues.add(new Entry(i*30f/300, (ones_seg_fft[i]/max)));
            }


            LineDataSet set1 = new LineDataSet(yValues, "Amplitude - Hz");

            set1.setFillAlpha(110);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1f);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            grafica.getAxisLeft().setAxisMaximum(1.0f);
            grafica.getAxisLeft().setAxisMinimum(0f);
            grafica.getAxisRight().setEnabled(false);
            grafica.getXAxis().setEnabled(true);

            grafica.setData(data);
            // Only a drawn block moves bloque_fft forward and restarts the tick wait.
            bloque_fft++;

            // The largest bin is displayed as the peak, in Hz.
            frecuencyPeak.setText("Peak:\n"+String.valueOf(peak*30f/300)+" Hz");
            atrasar_vista=0;

        }
        // Once every whole block has been shown, the play text returns to PLAY; fft_play stays
        // set, so the tick keeps calling this method without drawing.
        if(bloque_fft>=(datos.size()/300)){
            play.setText("PLAY");
        }

    }

    /**
     * Largest deviation above promedio among the first cant values, never below 0. For example,
     * {9, 10, 11} with mean 10 gives 1.
     */
    public float maxValue(float[] datos,float promedio,int cant) {
        float max = 0;
        for (int i = 0; i < cant; i++) {
            if ((datos[i] - promedio) > max) max = (datos[i] - promedio);
        }
        return max;
    }

    /**
     * Mirror of maxValue: the largest deviation below promedio, never above 0, so {9, 10, 11} with
     * mean 10 gives −1.
     */
    public float minValue(float[] datos,float promedio,int cant){
        float min=0;
        for(int i=0;i<cant;i++){
            if((datos[i] - promedio)<min) min=(datos[i] - promedio);
        }
        return min;
    }

    /**
     * Computes the DFT magnitude of block cuenta of datos directly, with 300 × 300 cosine and sine
     * terms. The block runs from datos[cuenta × 300] to datos[cuenta × 300 + 299]; for example,
     * cuenta 2 covers 600 to 899. datos must hold at least (cuenta + 1) × 300 values, or
     * Vector.get throws; mostrar_fft checks this before calling.
     */
    public float[] fft(int cuenta) {
        float promedio=0;
        double real,imag;
        int size=300;
        float[] output = new float[size];
        float[] datos_fft = new float[size]; //copia del bloque de 300 datos tomado del vector datos

        if(datos!=null){
            for(int i=0;i<size;i++){
                datos_fft[i]=datos.get(cuenta*size+i);
            }

            //mean of the block
            for (int i=0;i<size;i++) {
                promedio+=datos_fft[i];
            }
            // The block mean is subtracted below, so the steady gravity level does not swamp bin 0
            // and the peak search finds the vibration instead.
            promedio=promedio/size;

            for (int f=0; f < size; f++) {
                real=0;
                imag=0;
                for (int t=0; t < size; t++) {
                    //subtract the mean
                    real+=(datos_fft[t]-promedio)*Math.cos(t* -2*Math.PI/size*f);
                    imag+=(datos_fft[t]-promedio)*Math.sin(t* -2*Math.PI/size*f);
                }
                // output[f] is sqrt(real² + imag²), the magnitude at f cycles per block; the sign
                // of the exponent does not change it.
                output[f]=(float) Math.sqrt(Math.pow(real,2)+Math.pow(imag,2));

            }
            return output;
        }else{
            return output;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With the executor's default policy, a periodic task is not run again after shutdown, so
        // the tick stops here; the sensor listener is then removed from every sensor.
        scheduleTaskExecutor.shutdown();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    }
}
