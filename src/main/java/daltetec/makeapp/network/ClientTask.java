/*
 * Runs an update exchange with a server on a background thread while a non-cancelable progress
 * dialog shows the percentage. doInBackground resolves the host, connects, sends the controller's
 * current state, then streams database files and images into the controller. Once the images end,
 * the controller rewrites its config and reloads brands. The task returns 0 on success or when the
 * server says STOP, -1 on a connection or I/O failure and -2 when the task was cancelled.
 * onPostExecute then dismisses the dialog, refreshes or first wires the brands grid if it is on
 * screen, and toasts any error.
 */
package daltetec.makeapp.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import daltetec.makeapp.activity.R;
import daltetec.makeapp.adapter.BrandsAdapter;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.GridViewListener;

/**
 * Classe di supporto che permette di comunicare con il server concorrentemente (multithread);
 * estende AsyncTask, installa automaticamente il Thread sul quale eseguire operazioni di connessione e trasmissione
 *
 */
public class ClientTask extends AsyncTask<Void, Integer, Integer>{

    /**
     * Milliseconds given to Socket.connect only; it bounds the connection attempt, not the later
     * reads.
     */
    private final int TIMEOUT = 5000;

    private Context context;
    private Activity activity;
    private String dstAddress;
    private int dstPort;
    private ProgressDialog progressDialog;
    private MyController controller;

    /**
     *
     * @param activity activity che avvia l'aggiornamento
     * @param addr ip del server al quale connettersi
     * @param port numero di porta sulla quale il server è in ascolto
     */
    public ClientTask(Activity activity,String addr,int port){
        // Context and activity are the same object: context serves the dialog, adapter and toasts,
        // activity serves findViewById.
        context = activity;
        this.activity = activity;
        dstAddress = addr;
        dstPort = port;
        controller = MyController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be dismissed by the user, so the only way to stop is cancel() on the
        // task, which doInBackground polls with isCancelled.
        progressDialog = new ProgressDialog(context);
        String message = "Aggiornamento in corso [0%]";
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * aggiorna la percentuale della barra caricamento con la percentuale passata
     * @param values vettore con valori percentuali
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

        // Runs on the UI thread; only values[0] is used, as publishProgress always passes one
        // percentage.
        String message = "Aggiornamento in corso ["+values[0]+"%]";
        progressDialog.setMessage(message);
    }

    /**
     *
     * @param arg0 null
     * @return 0 se completato, -1 in caso di errore di connessione, -2 se interrotto dall'utente
     */
    @Override
    protected Integer doInBackground(Void... arg0) {

        //indirizzo a cui connettersi per cercare il database aggiornato
        InetAddress dstAddressInet = null;

        //ottengo l'indirizzo IP
        try {
            // The name lookup runs on the background thread; an unknown host ends the task with -1
            // before any socket exists.
            dstAddressInet = InetAddress.getByName(dstAddress);
        } catch (UnknownHostException e) {
            Log.d("zano","host non trovato");
            //interrompo l'operazione e informo l'utente
            return -1;
        }
        //instanzio una socket da connettere all'indirizzo e porta specificata
        Socket socket;
        try {
            Log.d("zano","provo a connettermi a "+dstAddress+" ("+dstAddressInet+")"
                    +" e alla porta "+dstPort);

            // Any IOException from connect, including the TIMEOUT expiring, is caught below and
            // returns -1.
            socket = new Socket();
            //lancia eccezione se non riesce a connettersi
            socket.connect(new InetSocketAddress(dstAddressInet,dstPort),TIMEOUT);

        } catch (IOException e) {
            Log.d("zano","impossibile connettere la socket");
            return -1;
        }

        //chiedo gli stream di lettura e scrittura dalla socket
        DataInputStream input;
        DataOutputStream output;
        try {
            // If either stream cannot be created, the socket is closed before returning -1.
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            Log.d("zano","impossibile creare gli stream dalla socket");
            //se fallisce nel creare gli stream di input e output, prima di uscire deve chiudere la socket
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            //interrompo l'operazione e informo l'utente
            return -1;
        }

        //variabili per percentuale di download
        long totalLengthToRead = 0;
        long totalLengthRead = 0;


        // Protocol order: write a long state, read a long total length, then read UTF names. Each
        // ordinary name is followed by a long length and that many database bytes. "IMAGES"
        // switches to image mode and "STOP" ends with 0.
        try {
            Log.d("zano","Inizio il protocollo mandando lo stato");
                        //mando la versione dei database che sono in possesso
            output.writeLong(controller.getMyState());
            Log.d("zano","Stato mandato");

            //legge dalla socket l'ammontare totale della lunghezza dei database da scaricare
            totalLengthToRead = input.readLong();
            Log.d("zano","Lunghezza totatle da leggere: "+totalLengthToRead);
            //inizia a ciclare attraverso i vari database
                        //loop sui database finchè non legge la stringa "IMAGES" o "STOP"
            while(true) {
                // Names are matched case-insensitively, so a database called images or stop could
                // not be sent.
                String dbName = input.readUTF();
                //controllo se iniziano le immagini
                if(dbName.equalsIgnoreCase("IMAGES")) {
                    Log.d("zano","Ho scaricato i DB");
                    //scarico le immagini
                    long imageLength;
                    String imageName;
                    try {
                        //finchè non ha letto tutte le immagini
                        while (true) {
                            // In image mode each name is followed by a long length and the image
                            // bytes; the name "STATE" ends the images and precedes the server
                            // state long.
                            imageName = input.readUTF();
                            if(imageName.equalsIgnoreCase("STATE")){
                                break;
                            }

                            //controllo se l'utente ha interrotto l'operazione
                            if (isCancelled()) {
                                socket.close();
                                return -2;
                            }

                            // Progress counts database and image bytes together. For example, 250
                            // bytes read of 1000 publishes 25.
                            imageLength = input.readLong();
                            controller.downloadImage(input, imageLength, imageName);
                            totalLengthRead = totalLengthRead + imageLength;
                            //calcolo la percentuale scaricata finora
                            int percentageDownloaded = getpercentageOfDownloaded(totalLengthRead, totalLengthToRead);
                            //aggiorno il messaggio della finestra di avanzamento
                            publishProgress(percentageDownloaded);
                        }
                    } catch (EOFException eof){
                        // End of stream inside the image loop is only logged; execution continues
                        // with reading the state version.
                        Log.d("zano","connessione finita, il server ha mandato EOF");
                    }
                    //leggo la versione dello stato del server
                    long stateVersion = input.readLong();
                    //aggiorno quindi il file config
                    controller.updateConfigFile(stateVersion);
                    //aggiorno i database in memoria RAM
                    controller.readFromConfig();
                    // The config is rewritten with the server state and reread before brands are
                    // reloaded from the directory, so memory follows the new version.
                    controller.readBrandsFromDir();

                    // Everything is closed here, and the break leads to the final return 0.
                    input.close();
                    output.close();
                    socket.close();
                    break;
                }
                // Cancellation is also checked once per database name, after the name is read and
                // before its length.
                if (isCancelled()) {
                    Log.d("zano","Qualcuno ha interrotto il download");

                    socket.close();
                    return -2;
                }
                // "STOP" returns 0 without touching the config or reloading brands, so the
                // in-memory data stays as it was.
                if(dbName.equalsIgnoreCase("STOP")){
                    socket.close();
                    return 0;
                }
                // Database bytes are added to the running total but no progress is published here;
                // the dialog only moves during the image phase.
                long dbLength = input.readLong();
                totalLengthRead = totalLengthRead + dbLength;
                Log.d("zano","Ho letto che il DB "+dbName+" è lungo "+dbLength+" bytes");
                //scarico il db aggiornato
                controller.writeDBUpdated(input,dbLength,dbName);
                Log.d("zano","ho scaricato tutto il DB");
            }

        } catch (IOException e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return -1;
        }

        //notifica del download completato CON SUCCESSO
        return 0;
    }

    /**
     *
     * @param totalLengthRead totale gia scaricato
     * @param totalLengthToRead totale da leggere dal server
     * @return un intero tra 0 e 100 che indica la percentuale di pacchetti scaricati con successo
     */
    private int getpercentageOfDownloaded(long totalLengthRead, long totalLengthToRead){
        // Multiplying before dividing keeps integer precision: 333 of 1000 gives 33. A total of 0
        // throws ArithmeticException.
        return (int)(100*totalLengthRead/totalLengthToRead);
    }


    /**
     * Al termine del download chiude la barra di caricamento, se è possibile aggiorna la grid view dei brand
     * @param result codice di ritorno dell'operazione
     */
    @Override
    public void onPostExecute(Integer result) {
        // Runs on the UI thread after doInBackground, and the dialog is dismissed whatever the
        // result.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        Log.d("fragment","Sto per fare findView");
        // findViewById returns null when the brands grid is not in the current layout, and then no
        // refresh happens.
        GridView gridView =(GridView)activity.findViewById(R.id.brandsGridView);
        if(gridView!=null){
            //se l'adapter è già stato istanziato
            BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
            Log.d("fragment","Accesso all'adapter");
            // The first time, an adapter and the brand click listener are attached; later runs
            // only notify the existing adapter that the data changed.
            if (adapter == null) {
                //instanzio un adapter con il contesto del MainFragment che gorverna la Gridview
                adapter = new BrandsAdapter(context,controller);
                //setto l'adapter alla grid view
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new GridViewListener(context));
            } else {
                //il dataset è stato modificato quindi la griglia deve essere ridisegnata
                Log.d("fragment","Adpater non nullo");
                adapter.notifyDataSetChanged();
            }
        }

        //informo l'utente del risultato
        if(result!=0){
            // -1 means a connection error, any other non-zero code means the user interrupted, and
            // 0 shows no message.
            if(result == -1) {
                Toast.makeText(context, "Error in connection", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(context, "Download interrupted by user", Toast.LENGTH_LONG).show();
            }
        }
    }
}
