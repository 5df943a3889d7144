package com.daldavo.probabiliformazioniserieafree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavo.probabiliformazionifree.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class InserisciGiocatori extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>{
EditText cognomeGiocatoreEditText;
Spinner ruoloGiocatoreSpinner,squadraGiocatoreSpinner;
ListView listaGiocatoriListView;
Spinner ruoloGiocatoreSpinner2,squadraGiocatoreSpinner2;
private Menu menu;

private SimpleCursorAdapter dataSource;
/**
 * These are the codes stored in the stato column by both tasks and turned into words in bindView.
 */
private static final int TITOLARI = 0;
private static final int PANCHINA = 1;
private static final int INDISPONIBILI=2; 
private static final int SQUALIFICATI=3; 
private static final int ALTRI=4; 
InterstitialAd interstitial;
int k=3;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	    setContentView(R.layout.inserisci_giocatori);
	    AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

	    RelativeLayout layout=(RelativeLayout) findViewById(R.id.rlOtherContent);
	    layout.addView(adView);

	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();

	    adView.loadAd(adRequest); 

	    //banner sotto 
	    AdView adSotto = new AdView(this);
	    adSotto.setAdSize(AdSize.BANNER);
	    adSotto.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID");
	    RelativeLayout bannerSotto=(RelativeLayout) findViewById(R.id.bannersotto);
	    bannerSotto.addView(adSotto);
	    AdRequest adRequestSotto = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
	    adSotto.loadAd(adRequestSotto);
	    // Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    // Create ad request.
	    AdRequest adRequestTraIntero = new AdRequest.Builder().build();
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequestTraIntero);
	    // After an interstitial is closed, a new one is requested so the next displayInterstitial
	    // call can find one loaded.
	    interstitial.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	    	  Log.e("","Chidue il log");
	        AdRequest adRequestDopo = new AdRequest.Builder().addTestDevice("YOUR_INTERSTITIAL_AD_UNIT_ID").build();
	        interstitial.loadAd(adRequestDopo);
	      }
	    });

       
        cognomeGiocatoreEditText=(EditText)findViewById(R.id.cognomeGiocatoreEditText);
        ruoloGiocatoreSpinner=(Spinner)findViewById(R.id.ruoloGiocatoreSpinner);
        squadraGiocatoreSpinner=(Spinner)findViewById(R.id.squadraGiocatoreSpinner);
        listaGiocatoriListView=(ListView)findViewById(R.id.listaGiocatoriListView);
     
        Button confermaGiocatoreButton=(Button)findViewById(R.id.confermaGiocatoreButton);
        
		// The insertion panel starts hidden. action_aggiungiGiocatore shows it and
		// action_confermaLista hides it again.
		this.findViewById(R.id.InserisciGiocatoreFragment).setVisibility(View.GONE);
     
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.ruoliGiocatoriValues, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ruoloGiocatoreSpinner.setAdapter(adapter);
        
        ArrayAdapter<CharSequence> adapterDue = ArrayAdapter.createFromResource(this,R.array.squadreSerieA,R.layout.spinner_item);
        adapterDue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        squadraGiocatoreSpinner.setAdapter(adapterDue);
       
        //onclick del bottone continua
        confermaGiocatoreButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//controllo che il cognome del giocatore sia stato inserito come presupposto che non deve essere vuoto per fare la ricerca     
				if(cognomeGiocatoreEditText.getText().toString().matches("")){
					Toast.makeText(getApplicationContext(), "Devi scrivere un cognome", Toast.LENGTH_SHORT).show();
				}else{
					//Controllo che non si superi la capienza dei 11 giocatori totali
					//Apro il data base
					SQLiteDatabase dbRead = SquadreContentProvider.myOpenHelper.getWritableDatabase();
					//leggo i giocatori presenti
					Cursor cr = dbRead.rawQuery ("select * from squadra", null);
					// Rows are counted with raw SQL on the table behind the content provider. At
					// 11 rows no search starts.
					if(cr.getCount()<11){
					// The team is lowercased because it is a path segment of the feed URL.
					String squadra = squadraGiocatoreSpinner.getSelectedItem().toString().toLowerCase();
					String giocatore = cognomeGiocatoreEditText.getText().toString();
				    //Faccio la ricerca che può avvenire solo se si è connessi a internet
				    if(isNetworkAvailable()){
			        // The argument order must match what TrovaGiocatore.doInBackground reads: URL,
			        // surname, team.
			        new TrovaGiocatore().execute("http://www.gazzetta.it/ssi/2011/boxes/calcio/squadre/" + squadra + "/formazione/formazione.xml",giocatore,squadra);
				    // The field is cleared and the keyboard hidden only once a search has started.
				    // If there is no network, the typed text stays.
				    cognomeGiocatoreEditText.setText("");
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cognomeGiocatoreEditText.getWindowToken(), 0);
					// The interstitial is shown only if one has already loaded.
					displayInterstitial();
					} else{
						Toast.makeText(getApplicationContext(), "Nessun accesso a internet", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "La versione free può contentere massimo 11 giocatori", Toast.LENGTH_SHORT).show();
				}
					// The cursor is closed on both branches of the limit check.
					cr.close();
				}
			}
		});
        
        //binding dal cursor che mi da la query dal content provider con il LoaderListener
        getSupportLoaderManager().initLoader(0, null, this);
        // The adapter starts with a null cursor, and onLoadFinished supplies the real one.
        dataSource = new SimpleCursorAdapter(getApplicationContext(),
                R.layout.riga_giocatore_inserito,null,new String[]{"cognome","squadra","ruolo","partita","stato"},new int[]{R.id.cognomeGiocatoreTextView,R.id.squadraGiocatoreTextView,R.id.ruoloGiocatoreTextView,R.id.prossimaPartitaTextView,R.id.statoGiocatoreTextView},SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER){  
        	@Override
        	public void bindView(View view, Context context, Cursor cursor) {
        		// super fills the five mapped text views first. The code below reads that text and
        		// rewrites it.
        		super.bindView(view, context, cursor);
        	    //Spelled things out to make it easier to comprehend
        	    TextView ruoloGiocatore = (TextView)view.findViewById(R.id.ruoloGiocatoreTextView);
        	    ProgressBar ballottaggio = (ProgressBar)view.findViewById(R.id.ballottaggioProgressBar);
        	    TextView stato = (TextView)view.findViewById(R.id.statoGiocatoreTextView);
        	    TextView partita = (TextView)view.findViewById(R.id.prossimaPartitaTextView);
        	    // The background color depends on the role text. Any other text keeps its current
        	    // background.
        	    if (ruoloGiocatore.getText().toString().equals("POR")){
        	    ruoloGiocatore.setBackgroundResource(R.color.orange);
        	    }
        	    if (ruoloGiocatore.getText().toString().equals("DIF")){
            	    ruoloGiocatore.setBackgroundResource(R.color.yellow);
                }
        	    if (ruoloGiocatore.getText().toString().equals("CEN")){
            	    ruoloGiocatore.setBackgroundResource(R.color.green);
                }
        	    if (ruoloGiocatore.getText().toString().equals("ATT")){
            	    ruoloGiocatore.setBackgroundResource(R.color.blue);
                }
        	    // The numeric stato becomes a word using the same 0–4 codes as the constants
        	    // above.
        	    if (stato.getText().toString().equals("0")){
        	    	stato.setText("TITOLARE");
                }
        	    if (stato.getText().toString().equals("1")){
        	    	stato.setText("PANCHINA");
                }
        	    if (stato.getText().toString().equals("2")){
        	    	stato.setText("INDISPONIBILE");
                }
        	    if (stato.getText().toString().equals("3")){
        	    	stato.setText("SQUALIFICATO");
                }
        	    if (stato.getText().toString().equals("4")){
        	    	stato.setText("NON CONVOCATO");
                }
        	    String partitaTesto=partita.getText().toString();
        	    // balotaggio and data are not in the adapter's column list and are read straight
        	    // from the cursor, so they must stay in the loader projection.
        	    int ballottaggioInt=cursor.getInt( cursor.getColumnIndex("balotaggio") );
        	    ballottaggio.setProgress(ballottaggioInt);
        	 // The date goes in front of the match: data "x" and partita "A-B" show as "(x) A-B".
        	 partita.setText("("+cursor.getString(cursor.getColumnIndex("data"))+") "+partitaTesto);
        	}
        };
        //Setto il cursore che ritorna dal loader con il content provider nella listview
       	listaGiocatoriListView.setAdapter(dataSource);
        //On long click listener per togliere un giocatore dalla lista
       	listaGiocatoriListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position,
					long id) {
				Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				// A 100 ms vibration marks the long press.
				vibrator.vibrate(100);
				final TextView squadraGiocatoreTextView= (TextView)view.findViewById(R.id.squadraGiocatoreTextView);
				final TextView cognomeGiocatoreTextView =(TextView)view.findViewById(R.id.cognomeGiocatoreTextView);
				
				//Alert Dialog per chiedere se si vuole veramente eliminare un giocatore
				new AlertDialog.Builder(InserisciGiocatori.this)
				.setTitle("Elimina giocatore")
				.setMessage("Vuoi togliere dalla tua lista "+cognomeGiocatoreTextView.getText().toString()+" ?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				//Elimino il giocatore tramite il CP
						ContentResolver cr = getContentResolver();
						// Only the row of that surname and that team is deleted.
						cr.delete(SquadreContentProvider.CONTENT_URI, "cognome = '" + apostrofo(cognomeGiocatoreTextView.getText().toString())+"' AND squadra = ?", new String[]{squadraGiocatoreTextView.getText().toString()});
			            return;	
				}})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        // do nothing
				    	return;	
				    }
				})
				.setIcon(android.R.drawable.ic_delete)
				.show();
				
				// Returning true consumes the long press, so the item click dialog does not open
				// too.
				return true;
			}
		});
       	
       	//Update Data on click
       	listaGiocatoriListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

       		//On Click listener per il semplice singolo click sulla lista per aprire la dialog di cambio dati
       		//In questo caso si usa il cognome del giocatore per cambiarne i dati nel content provider
       		@Override
       		public void onItemClick(AdapterView<?> adapterView, View view, int position,
       				long id) {

       			//Trovo il cognome del giocatore cliccato nelle textView della listview
       			final TextView cognomeGiocatoreTextView2= (TextView)view.findViewById(R.id.cognomeGiocatoreTextView);
       			final TextView squadraGiocatoreTextView2= (TextView)view.findViewById(R.id.squadraGiocatoreTextView);

       			//Creo una dialog per la modifica
       			final Dialog dialog = new Dialog(InserisciGiocatori.this);
       			dialog.setContentView(R.layout.modifica_giocatore);
       			dialog.setTitle("Modifica giocatore: "+cognomeGiocatoreTextView2.getText().toString());
       			// These are kept in fields so the button listener below reads this dialog's
       			// spinners. Each click replaces them.
       			ruoloGiocatoreSpinner2= (Spinner)dialog.findViewById(R.id.ruoloGiocatoreSpinnerDue);
       			squadraGiocatoreSpinner2=(Spinner)dialog.findViewById(R.id.squadraGiocatoreSpinnerDue);
        
       			ArrayAdapter<CharSequence> adapter2= ArrayAdapter.createFromResource(InserisciGiocatori.this, R.array.ruoliGiocatoriValues,android.R.layout.simple_spinner_item);
       			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       			ruoloGiocatoreSpinner2.setAdapter(adapter2);
        
       			ArrayAdapter<CharSequence> adapter3= ArrayAdapter.createFromResource(InserisciGiocatori.this, R.array.squadreSerieA,android.R.layout.simple_spinner_item);
       			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       			squadraGiocatoreSpinner2.setAdapter(adapter3);

       			//Dichiaro il bottone della dialog che dovrà fare l'update nel db
       			//Dichiaro anche il listener del bottone in sè
       			Button dialogButton = (Button) dialog.findViewById(R.id.confermaGiocatoreButtonDue);
       			dialogButton.setOnClickListener(new View.OnClickListener() {

       				//On Click listener sull'onclick del bottone
       				@Override
       				public void onClick(View v) {

	   						//Sostituisco i valori del db con quelli scelti negli spinner
	   						ContentValues updatedValues = new ContentValues();
	   						// The team is saved upper-cased, as insertion stores it and the duplicate
	   						// check compares it.
	   						updatedValues.put("squadra", squadraGiocatoreSpinner2.getSelectedItem().toString().toUpperCase());
	   						updatedValues.put("ruolo", ruoloGiocatoreSpinner2.getSelectedItem().toString());
	   						// ruoloInt must change together with ruolo because the list is sorted
	   						// on it.
	   						updatedValues.put("ruoloInt", ruoloGiocatoreSpinner2.getSelectedItemPosition());
	   						//dichiaro il where per trovare il giocatore tramite il cognome e la squadra
	   						String where ="cognome='"+apostrofo(cognomeGiocatoreTextView2.getText().toString())+"' AND squadra = ?";
	   						//Faccio perfino un update attraverso il cr del content provider
	   						ContentResolver cr = getContentResolver();
	   						// Only the clicked row's surname and team are matched.
	   						cr.update(SquadreContentProvider.CONTENT_URI, updatedValues, where , new String[]{squadraGiocatoreTextView2.getText().toString()});
	   						dialog.dismiss();
	   					}
	   				});
	   				dialog.show();

	}});
	       


}
	 

	 @Override 
	 public boolean onCreateOptionsMenu(Menu menu) { 
	         // Inflate the menu items for use in the action bar
	         MenuInflater inflater = getMenuInflater();
	         inflater.inflate(R.menu.menu_iniziale, menu); 
	         // The menu is kept so the item handlers can show the item they are not.
	         this.menu = menu; 
	         return true; 
	     } 
	    
   
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle presses on the action bar items
		    switch (item.getItemId()) {
		    // One UpdateStatoGiocatore is started per stored player, each with its own progress
		    // dialog.
		    case R.id.action_aggiornaStatoGiocatori:
		        //Apro il db
		        if(isNetworkAvailable()){
		        SQLiteDatabase dbRead = SquadreContentProvider.myOpenHelper.getWritableDatabase();
				//faccio una query per leggere i giocatori presenti
		        Cursor cr = dbRead.rawQuery ("select * from squadra", null);
		        String nome;
		        String squadra;
		        while(cr.moveToNext()){
		        nome=cr.getString(cr.getColumnIndex("cognome"));	
		        // The team is lowercased for the URL path, while rows store it upper-cased.
		        squadra=cr.getString(cr.getColumnIndex("squadra")).toLowerCase();
		        	Log.e("","I valori sono:"+nome+" e "+squadra);
		        	new UpdateStatoGiocatore().execute("http://www.gazzetta.it/ssi/2011/boxes/calcio/squadre/" + squadra + "/formazione/formazione.xml",nome,squadra);
		        }
		        cr.close();
		        displayInterstitial();
		        }else{
		        	Toast.makeText(getApplicationContext(), "Nessun accesso a internet", Toast.LENGTH_SHORT).show();
		        }
		        return true;
	
		    case R.id.action_confermaLista:
		    	this.findViewById(R.id.InserisciGiocatoreFragment).setVisibility(View.GONE);
		    	// confermaLista and aggiungiGiocatore swap visibility, so only one of the two
		    	// shows at a time.
		    	item.setVisible(false);
		 		menu.findItem(R.id.action_aggiungiGiocatore).setVisible(true);
		        return true;
		        
		    case R.id.action_aggiungiGiocatore:    
		    	this.findViewById(R.id.InserisciGiocatoreFragment).setVisibility(View.VISIBLE);
		    	item.setVisible(false);
		 		menu.findItem(R.id.action_confermaLista).setVisible(true);
		        return true;
		    
		        
		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}
//onLoadFinished-onLoaderReset-onCreateLoader colonne nomi colonne del cursor db
	    @Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		    // The projection needs _id for the adapter, plus balotaggio and data for bindView.
		    // Rows are sorted by ruoloInt, which follows the role spinner's order.
		    return new CursorLoader(this.getApplicationContext(),                                               
		                                       SquadreContentProvider.CONTENT_URI,                                               
		                                       new String[]{"_id", "cognome","squadra","ruolo","partita","stato","balotaggio","data"},                                               
		                                       null,                                               
		                                       null,                                               
		                                       "ruoloInt");
		}
	    
	    
	 @Override
	 public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		 // swapCursor does not close the old cursor. The loader owns the cursors it delivers.
		 dataSource.swapCursor(data);
	     
	 }
  	
	 @Override
	 public void onLoaderReset(Loader<Cursor> loader) {
		 // The reference is dropped so the adapter no longer touches a cursor the loader is about
		 // to close.
		 dataSource.swapCursor(null);

	}		  



	 //Classe asyncTask per inserire un nuovo giocatore 
	 private class TrovaGiocatore extends AsyncTask<String, Void, Boolean>{
		
		

     String potenzialeGiocatore,giocatoreCercato,partita,data,squadra;
     int stato_giocatore;
     int balotaggio;
     ProgressDialog progressDialog;
     boolean connOK = false;
     boolean timeOutConnection=false;
     
     //execute del trova giocatore
     @Override
     protected void onPreExecute() {

         super.onPreExecute();
         if(InserisciGiocatori.this!=null){
         	progressDialog = new ProgressDialog(InserisciGiocatori.this);
         	//Imposto il messaggio da mostrare mentre carica i dati
         	progressDialog.setMessage("Attendere...");
         	//finalmente faccio vedere il messaggio
         	progressDialog.show();
         }
     }

     @Override
     //do in background del task
     protected Boolean doInBackground(String... params) {
    	//Rendo la variabile glocale per poterla riutilizzare  
         giocatoreCercato=params[1];
         squadra=params[2];
         //Apro la connessione
         try {
             URL url = new URL(params[0]);
             // Only the connect phase is bounded, to 1000 ms. Running out of time there raises
             // SocketTimeoutException, which is reported as "Errore di connessione".
             HttpURLConnection myConn = (HttpURLConnection) url.openConnection();
             //TEMPO MASSIMO COPRE A priori
             myConn.setConnectTimeout(1000);
             //Il secondo è importante per capire se c'è stato l'ok della connessione 
             int responseCode = myConn.getResponseCode();
             //Controllo la variabile responseCode e se è corretta vuol dire che ho ricevuto il file
           if(responseCode==HttpURLConnection.HTTP_OK){
        	   	   
        	   Log.e("PUTTANENT", "eccoci in responce code positivo");
             // Tramite l'inputStream che è la risposta alla richiesta del file posso creare il documentBuilder attraverso
             //il quale creare il doc che è il menu
             InputStream is = myConn.getInputStream();
             DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
             DocumentBuilder db = dbf.newDocumentBuilder();
             //Non risolvo entità esterne nel file scaricato
             db.setEntityResolver(new EntityResolver() {
                 @Override
                 public InputSource resolveEntity(String publicId, String systemId) {
                     // The empty input makes any external DTD or entity named by the feed resolve
                     // to nothing, so parsing opens no further connection or file.
                     return new InputSource(new StringReader(""));
                 }
             });
             //Creo il documento xml vero e proprio attraverso il quale mi posso muovere
             Document doc = db.parse(is);
             is.close();
             // connOK becomes true only once a status 200 feed is read and parsed. Otherwise it
             // stays false, and onPostExecute then reports an error for the team rather than a
             // connection error.
             connOK=true;
             //Creo l'elemento che permette di operare la ricerca tramite i tags xml
             Element docEle = doc.getDocumentElement();
             //int per inizializzare il valore della distanza
             int k=100000;
             //tengo in memoria un possibile giocatore in caso che quella inserita non funzionasse
             // per es COBOLLI non dà risultati in quanto nel file è scritto COBOLI
             //in questo caso memorizzo COBOLI
             //leggo e memorizzo la partita da giocare
             NodeList nlPartita = docEle.getElementsByTagName("partita");
             // The feed must contain a partita element and a data element whose first child is
             // text. Only the first of each is read.
             Element titolariPartita = (Element)nlPartita.item(0);
             partita=titolariPartita.getFirstChild().getNodeValue();
             Log.e("",partita);
             //leggo e memorizzo la data
             NodeList nlData = docEle.getElementsByTagName("data");
             Element titolariData = (Element)nlData.item(0);
             data=titolariData.getFirstChild().getNodeValue();
             Log.e("",partita);
             //prendo la lista dei nodi dei titolari poi andrò nel dettagio dei figli
             NodeList nl = docEle.getElementsByTagName("titolari");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
             	// Sections are scanned in a fixed order: titolari, panchina, indisponibili,
             	// squalificati, diffidati, altri. The first exact match returns at once, so a name
             	// listed in two sections takes the stato of the earlier one.
             	Log.e("PUTTANENT","TITOLARI");
                 //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
             	for (int i = 0 ; i < nl.getLength();i++) {
                     //appoggio per scendere nei giocatori
                     Element el = (Element)nl.item(i);
                     //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                     for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 // A calciatore with no child node throws NullPointerException. It is
							 // skipped and the scan goes on.
							 try{
                     	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                     	// The distance is measured against the typed name in params[1], not
                     	// against giocatoreCercato.
                     	int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
                     	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                     	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                         if(j==0){
                        	// On an exact match (case-insensitive), the feed spelling is kept. The
                        	// row and the later giocatoreInBalottaggio lookup both use it.
                        	giocatoreCercato=nlDue.getFirstChild().getNodeValue();
                         	stato_giocatore=TITOLARI;
                         	balotaggio=giocatoreInBalottaggio(docEle, giocatoreCercato, true);
                         	Log.e("","valore del balotaggio è "+balotaggio);
                         	return true;
                         }
                         //altrimento analizzo la distanza che esiste tra cognome (k) 
                         if(j<k){
                         	// The local k starts at 100000, so the first calciatore read always
                         	// becomes the candidate. The strict < keeps the earlier name on ties,
                         	// so earlier sections win ties.
                         	potenzialeGiocatore=nlDue.getFirstChild().getNodeValue();
                         	k=j;
                         	// stato_giocatore always records the section of the current best
                         	// candidate.
                         	stato_giocatore=TITOLARI;
                         }
                     	 Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
						 }catch (NullPointerException n){}
                     }
           
                 }	
             }
             
             //prendo la lista dei nodi della panchina poi andrò nel dettagio dei figli
             nl = docEle.getElementsByTagName("panchina");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
             	Log.e("PUTTANENT","PANCHINA");
                 //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
             	for (int i = 0 ; i < nl.getLength();i++) {
                     //appoggio per scendere nei giocatori
                     Element el = (Element)nl.item(i);
                     //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                     for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try {
                     	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                     	int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
                     	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                     	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                         if(j==0){
                         	giocatoreCercato=nlDue.getFirstChild().getNodeValue();
                         	stato_giocatore=PANCHINA;
                         	balotaggio=giocatoreInBalottaggio(docEle, giocatoreCercato,false);
                         	Log.e("","il valore del balotaggio panchinaro è "+balotaggio);
                         	return true;
                         }
                         //altrimento analizzo la distanza che esiste tra cognome (k) 
                         if(j<k){
                         	potenzialeGiocatore=nlDue.getFirstChild().getNodeValue();
                         	k=j;
                         	stato_giocatore=PANCHINA;
                         }
                     	 Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
                     }catch (NullPointerException n){}
                 }
                 	
             }
             }
            
             //prendo la lista dei nodi degli indisponibili poi andrò nel dettagio dei figli
             nl = docEle.getElementsByTagName("indisponibili");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
             	Log.e("PUTTANENT","INDISPONIBILI");
                 //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
             	for (int i = 0 ; i < nl.getLength();i++) {
                     //appoggio per scendere nei giocatori
                     Element el = (Element)nl.item(i);
                     //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                     for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try{
                     	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                     	 //splitto la stringa escludendo la parte (EDEMA )
                     	 String[] test=nlDue.getFirstChild().getNodeValue().split(" \\(");
                     	// test[0] is the text before " (", so a parenthesised note does not add to
                     	// the distance. For example, "Rossi (x)" is compared as "Rossi". Text
                     	// without " (" is used whole.
                     	int j=distance(params[1],test[0]);
                     	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                     	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                         if(j==0){
                         	giocatoreCercato=test[0];
                         	stato_giocatore=INDISPONIBILI;
                         	// Unavailable, suspended and other players are stored with balotaggio
                         	// 0.
                         	balotaggio=0;
                         	return true;
                         }
                         //altrimento analizzo la distanza che esiste tra cognome (k) 
                         if(j<k){
                         	potenzialeGiocatore=test[0];
                         	k=j;
                         	stato_giocatore=INDISPONIBILI;
                         }
                     	 Log.e("PUTTANENT",test[0]);
							 }catch (NullPointerException n){}
                     }
                 }
             }
             
             //prendo la lista dei nodi degli squalificati poi andrò nel dettagio dei figli
             nl = docEle.getElementsByTagName("squalificati");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
             	Log.e("PUTTANENT","SQUALIFICATI");
                 //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
             	for (int i = 0 ; i < nl.getLength();i++) {
                     //appoggio per scendere nei giocatori
                     Element el = (Element)nl.item(i);
                     //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                     for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try {
                     	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                     	 //splitto la stringa escludendo la parte (EUR08 )
                     	 String[] test=nlDue.getFirstChild().getNodeValue().split(" \\(");
                     	int j=distance(params[1],test[0]);
                     	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                     	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                         if(j==0){
                         	giocatoreCercato=test[0];
                         	stato_giocatore=SQUALIFICATI;
                         	balotaggio=0;
                         	return true;
                         }
                         //altrimento analizzo la distanza che esiste tra cognome (k) 
                         if(j<k){
                         	potenzialeGiocatore=test[0];
                         	k=j;
                         	stato_giocatore=SQUALIFICATI;
                         }
                     	 Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
							 }catch (NullPointerException n){}
                     }
                 }
             }
               
             //prendo la lista dei nodi dei diffidati poi andrò nel dettagio dei figli
             nl = docEle.getElementsByTagName("diffidati");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
                 	Log.e("PUTTANENT","DIFFIDATI");
                     //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
                 	for (int i = 0 ; i < nl.getLength();i++) {
                         //appoggio per scendere nei giocatori
                         Element el = (Element)nl.item(i);
                         //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                         for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try {
                         	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                         	// A player reached here is in none of the sections above, so he is stored
                         	// as not called up (4), like the altri section.
                         	int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
                         	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                         	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                             if(j==0){
                             	giocatoreCercato=nlDue.getFirstChild().getNodeValue();
                             	stato_giocatore=ALTRI;
                             	balotaggio=0;
                             	return true;
                             }
                             //altrimento analizzo la distanza che esiste tra cognome (k) 
                             if(j<k){
                             	potenzialeGiocatore=nlDue.getFirstChild().getNodeValue();
                             	k=j;
                             	stato_giocatore=ALTRI;
                             }
                         	 Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
							 }catch (NullPointerException n){}
                         }
                     }
                 }
             //prendo la lista dei nodi degli altri poi andrò nel dettagio dei figli
             nl = docEle.getElementsByTagName("altri");
             //mi assicuro che non sia nulla e che la lista dei figli sia maggiore di 0
             if (nl != null && nl.getLength() > 0) {
                 	Log.e("PUTTANENT","ALTRI");
                     //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
                 	for (int i = 0 ; i < nl.getLength();i++) {
                         //appoggio per scendere nei giocatori
                         Element el = (Element)nl.item(i);
                         //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                         for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try {
                         	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                         	int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
                         	//Per riconoscere immediatamente un cognome similare scrostato dallo jolly
                         	//in questo caso un scostamento di 0 quindi si riconosce se il nome è = 
                             if(j==0){
                             	giocatoreCercato=nlDue.getFirstChild().getNodeValue();
                             	stato_giocatore=ALTRI;
                             	balotaggio=0;
                             	return true;
                             }
                           //altrimento analizzo la distanza che esiste tra cognome (k) 
                             if(j<k){ 
                             	potenzialeGiocatore=nlDue.getFirstChild().getNodeValue();
                             	k=j;
                             	stato_giocatore=ALTRI;
                             }
                         	 Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
							 }catch (NullPointerException n){}
                         }
                     }
                 }
            
             
             
           //Inizio a riconoscere il giocatore tenendo presente la variabile stato_giocatore quindi il tag presente in cui si trova 
             if(stato_giocatore==TITOLARI){
            	// This point is reached only without an exact match, so the percentage is computed
            	// for the closest candidate. Only stato 0 and 1 look it up.
            	balotaggio=giocatoreInBalottaggio(docEle, potenzialeGiocatore, true);
             }else{
             balotaggio=0;
             }
             // For bench candidates this replaces the 0 set by the else branch.
             if(stato_giocatore==PANCHINA){
            	 balotaggio=giocatoreInBalottaggio(docEle, potenzialeGiocatore, false);
              }
             
             
           }
       } catch (MalformedURLException me) {
       } catch (SocketTimeoutException a) {
             // A timeout is flagged separately. Every other exception leaves connOK false and
             // falls through to return false.
             timeOutConnection=true;

       }catch (IOException e) {

       } catch (ParserConfigurationException e) {

       } catch (SAXException e) {
       }
           

       // false means either no exact match or any failure. onPostExecute uses timeOutConnection
       // and connOK to tell them apart.
       return false;

     }

     @Override

     protected void onPostExecute(Boolean result) {

     	// The progress dialog is closed before any result dialog or toast appears.
     	if (progressDialog.isShowing()) {
          progressDialog.dismiss();
         }

     	// Decision order: a timeout shows the connection error; connOK false shows the team error;
     	// otherwise the result decides.
     	if (!timeOutConnection) {
        if (connOK) {
     	// With no exact match, the closest candidate is offered. Nothing is stored unless the user
     	// confirms.
     	if(!result){
     	new AlertDialog.Builder(InserisciGiocatori.this)
 		.setTitle("Giocatore simile trovato")
 		.setMessage("Non è stato trovato "+giocatoreCercato+", ma è stato trovato "+potenzialeGiocatore+". Aggiungo questo giocatore alla lista ?")
 		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
 		   @Override
 		   public void onClick(DialogInterface dialog, int which) {
 			   //Controllo se il giocatore è già presente
 				Cursor b = getContentResolver().query(SquadreContentProvider.CONTENT_URI, null, "cognome='" + apostrofo(potenzialeGiocatore) +"'"+" AND squadra = '"+squadra.toUpperCase()+"'", null, null);
 				Log.e("PUTTANEN","Cursor è "+b.getCount());
 				//se sì non lo inserisco di nuovo
 				int presenti=b.getCount();
 				b.close();
 				if (presenti>0) {
 					Toast.makeText(getApplicationContext(), "Giocatore già presente", Toast.LENGTH_SHORT).show();
 				}else{
           		ContentValues values = new ContentValues();
           		values.put("data", data);
          		values.put("cognome", potenzialeGiocatore);
          		values.put("partita", partita);
          		// The team is stored upper-cased. This is the form the duplicate check compares
          		// against.
          		values.put("squadra", squadra.toUpperCase());
          		// The role is read from the main spinner when the result arrives, not when the
          		// search started.
          		values.put("ruolo", ruoloGiocatoreSpinner.getSelectedItem().toString());
          		// stato values 0–4 are the same codes as TITOLARI…ALTRI. bindView turns them into
          		// text.
          		values.put("stato", stato_giocatore);
          		values.put("balotaggio", balotaggio);
          		// ruoloInt is the spinner position and is the loader's sort column, so the list
          		// groups players in spinner order.
          		values.put("ruoloInt", ruoloGiocatoreSpinner.getSelectedItemPosition());
          		ContentResolver cr = getContentResolver();
          		cr.insert(SquadreContentProvider.CONTENT_URI, values);
          		Toast.makeText(getApplicationContext(), "Giocatore "+potenzialeGiocatore+" inserito", Toast.LENGTH_SHORT).show();
 		            return;
 				}
			   }
 		})
 		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
 		    @Override
 		    public void onClick(DialogInterface dialog, int which) {
 		        // do nothing
 		    	return;	
 		    }
 		})
 		.setIcon(android.R.drawable.ic_dialog_alert)
 		.show();
     	}
     	if(result){
     		//Controllo se il giocatore è già presente
     		Cursor b = getContentResolver().query(SquadreContentProvider.CONTENT_URI, null, "cognome='" + apostrofo(giocatoreCercato) +"'"+" AND squadra = '"+squadra.toUpperCase()+"'", null, null);
     		Log.e("PUTTANEN","Cursor è "+b.getCount());
     		//se sì non lo inserisco di nuovo
 			int presenti=b.getCount();
 			b.close();
 			if (presenti>0) {
 				Toast.makeText(getApplicationContext(), "Giocatore già presente", Toast.LENGTH_SHORT).show();
 			}else{
     		
           		ContentValues values = new ContentValues();
           		values.put("data", data);
          		values.put("cognome", giocatoreCercato);
          		values.put("partita", partita);
          		values.put("squadra", squadra.toUpperCase());
          		values.put("ruolo", ruoloGiocatoreSpinner.getSelectedItem().toString());
          		values.put("stato", stato_giocatore);
          		values.put("balotaggio", balotaggio);
          		values.put("ruoloInt", ruoloGiocatoreSpinner.getSelectedItemPosition());
          		ContentResolver cr = getContentResolver();
          		cr.insert(SquadreContentProvider.CONTENT_URI, values);
          		Toast.makeText(getApplicationContext(), "Giocatore "+giocatoreCercato+" inserito", Toast.LENGTH_SHORT).show();
 			}
     	}
     	
      Log.e("PUTTANENT","Il giocatore consigliato è "+potenzialeGiocatore);
      Log.e("PUTTANEN","Sono in on post execute yeee");
     	}else{
             Toast.makeText(getApplicationContext(), "Errore durante la ricerca della squadra " + squadra.toUpperCase() , Toast.LENGTH_LONG).show();
            }
     	}else{
             Toast.makeText(getApplicationContext(), "Errore di connessione", Toast.LENGTH_LONG).show();
            }
     }
		 
	 }
	 
	 
	 
	 //Async task per l'aggiornamento dei giocatori
	 private class UpdateStatoGiocatore extends AsyncTask<String, Void, Boolean>{
			
		 

	     /**
	      * This task refreshes one stored player. It accepts exact matches only, offers no near
	      * match, and has no diffidati section, so a player listed only there ends up in the "not
	      * found" dialog.
	      */
	     String potenzialeGiocatore,giocatore,partita,data,squadra;
	     int stato_giocatore;
	     int balotaggio;
	     ProgressDialog progressDialog;
	     boolean timeOutConnection=false;
	     boolean connOK=false;
	     
	     @Override
	     protected void onPreExecute() {

	         super.onPreExecute();
	         
	         //Costruisco la dialog e mostro "Attendere..." mentre si aggiornano i dati
	         progressDialog = new ProgressDialog(InserisciGiocatori.this);
	         //Imposto il messaggio da mostrare mentre carica i dati
	         if (progressDialog != null) {
	        	 progressDialog.setMessage("Attendere...");
	        	//finalmente faccio vedere il messaggio
	 	         progressDialog.show();
			}
	         
	          
	     }

	     @Override

	     protected Boolean doInBackground(String... params) {

	         // params are, in order: feed URL, stored surname, and lowercased team.
	         giocatore=params[1];
	         
	         squadra=params[2];

	         //aprendo la connessione al server
	         Log.e("PUTTANENT","Sono in doInBackground");
	         try {

	          URL url = new URL(params[0]);
	          
	          //Starting a new URLConnection for the parsing
	          HttpURLConnection myConn = (HttpURLConnection) url.openConnection();
	          //Setting how many time javaApplication-server wait for the response
	          myConn.setConnectTimeout(1000);
	          //controllo che la connessione i successful to know when start the parsing
	          int responseCode = myConn.getResponseCode();
	          
	          if(responseCode==HttpURLConnection.HTTP_OK){
	        	  Log.e("PUTTANENT", "eccoci in responce code positivo");  
	        	  
	                                                  
	                  InputStream is = myConn.getInputStream();
	                  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	                  DocumentBuilder db = dbf.newDocumentBuilder();
	                  //Non risolvo entità esterne nel file scaricato
	                  db.setEntityResolver(new EntityResolver() {
	                      @Override
	                      public InputSource resolveEntity(String publicId, String systemId) {
	                          return new InputSource(new StringReader(""));
	                      }
	                  });
	                  Document doc = db.parse(is);
	                  is.close();
	                  // As in TrovaGiocatore: true only once a status 200 feed is read and parsed.
	                  connOK=true;
	                  Element docEle = doc.getDocumentElement();
	                  
	               //Leggo e memorizzo la partita da giocare
	                NodeList nlPartita = docEle.getElementsByTagName("partita");
	                Element titolariPartita = (Element)nlPartita.item(0);
	                partita=titolariPartita.getFirstChild().getNodeValue();
	                Log.e("",partita);
	                //leggo e memorizzo la data
	                NodeList nlData = docEle.getElementsByTagName("data");
	                Element titolariData = (Element)nlData.item(0);
	                data=titolariData.getFirstChild().getNodeValue();
	                Log.e("",partita);
	                NodeList nl = docEle.getElementsByTagName("titolari");

	                
	                if (nl != null && nl.getLength() > 0) {
	                	Log.e("PUTTANENT","TITOLARI");
	                	
	                	for (int i = 0 ; i < nl.getLength();i++) {
	                
	                        Element el = (Element)nl.item(i);
	                        
	                        for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
	                        	 try{Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);   
	                        	 Log.e("","Confronto tra "+giocatore+" e "+nlDue.getFirstChild().getNodeValue());
	                        	 // The distance must be 0, so the stored surname may differ from
	                        	 // the feed only in case.
	                        	 int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
	                        	 if (j==0) {
									giocatore=nlDue.getFirstChild().getNodeValue();
									stato_giocatore=TITOLARI;
									balotaggio=giocatoreInBalottaggio(docEle, giocatore, true);
									Log.e("","valore del balotaggio è "+balotaggio);
									return true;
								}
	                        	Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
	                        	}catch (NullPointerException n){
	        	
	                        	}

	                        }
	                     
	                    
	                    }
	                }
	           
	                
	                nl = docEle.getElementsByTagName("panchina");

	                
	                if (nl != null && nl.getLength() > 0) {
	                	Log.e("PUTTANENT","PANCHINA");
	                	
	                	for (int i = 0 ; i < nl.getLength();i++) {
	                
	                        Element el = (Element)nl.item(i);
	                        
	                        for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
	                        	 try {
	                        		 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);   
	                        	 int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
	                        	 if (j==0) {
									giocatore=nlDue.getFirstChild().getNodeValue();
									stato_giocatore=PANCHINA;
									balotaggio=giocatoreInBalottaggio(docEle, giocatore,false);
									Log.e("","il valore del balotaggio panchinaro è "+balotaggio);
									return true;
									
								}
	                        	Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
	                        	}catch (NullPointerException n){
	                        		
	                        	}

	                        }
	                     
	                    
	                    }
	                }
	     
	                nl = docEle.getElementsByTagName("indisponibili");

	                
	                if (nl != null && nl.getLength() > 0) {
	                	Log.e("PUTTANENT","INDISPONIBILI");
	                	
	                	for (int i = 0 ; i < nl.getLength();i++) {
	                
	                        Element el = (Element)nl.item(i);
	                        
	                        for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
	                        	 try {
	                        		 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);  
	                        	 
	                        	 
	                        	 // The text before " (" is compared, as in TrovaGiocatore.
	                        	 String[] test=nlDue.getFirstChild().getNodeValue().split(" \\(");
	                        	 int j=distance(params[1],test[0]);
	                        	 if (j==0) {
									giocatore=test[0];
									stato_giocatore=INDISPONIBILI;
									balotaggio=0;
									
									return true;
								}
	                        	Log.e("PUTTANENT",test[0]);
	                        	}catch (NullPointerException n){
	           
	                        	}

	                        }
	                     
	                    
	                    }
	                }
	                
	                
	                nl = docEle.getElementsByTagName("squalificati");

	                
	                if (nl != null && nl.getLength() > 0) {
	                	Log.e("PUTTANENT","SQUALIFICATI");
	                	
	                	for (int i = 0 ; i < nl.getLength();i++) {
	                
	                        Element el = (Element)nl.item(i);
	                        
	                        for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
	                        	 try {
	                        		 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);  
	                        	 
	                        	 String[] test=nlDue.getFirstChild().getNodeValue().split(" \\(");
	                        	 int j=distance(params[1],test[0]);
	                        	 if (j==0) {
									giocatore=test[0];
									stato_giocatore=SQUALIFICATI;
									balotaggio=0;
									
									return true;
								}
	                        	Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
	                        	}catch (NullPointerException n){
	           
	                        	}

	                        }
	                     
	                    
	                    }
	                }
	               
	                
	                nl = docEle.getElementsByTagName("altri");

	                
	                if (nl != null && nl.getLength() > 0) {
	                	Log.e("PUTTANENT","ALTRI");
	                	
	                	for (int i = 0 ; i < nl.getLength();i++) {
	                
	                        Element el = (Element)nl.item(i);
	                        
	                        for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
	                        	 try {
	                        		 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);  
	                        	 int j=distance(params[1],nlDue.getFirstChild().getNodeValue());
	                        	 if (j==0) {
									giocatore=nlDue.getFirstChild().getNodeValue();
									stato_giocatore=ALTRI;
									balotaggio=0;
									return true;
								}
	                        	Log.e("PUTTANENT",nlDue.getFirstChild().getNodeValue());
	                        	}catch (NullPointerException n){
	                        		
	                        	}

	                        }
	                     
	                    
	                    }
	                }

	            
	           }
	       } catch (MalformedURLException e) {

	      
	       } catch (SocketTimeoutException a) {

	          timeOutConnection=true;
	         
	        
	       }catch (IOException e) {
	         
	   

	       } catch (ParserConfigurationException e) {

	      

	      } catch (SAXException e) {

	       

	      }

	    // false covers both "no exact match" and any failure. onPostExecute uses timeOutConnection
	    // and connOK to tell them apart: only a feed read without a match leads to the "Giocatore
	    // non trovato" dialog.
	    return false;

	} 

	@Override

	protected void onPostExecute(Boolean result) {

		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		if (!timeOutConnection) {
			
			
			if (!connOK) {
				Toast.makeText(getApplicationContext(), "Errore durante la ricerca della squadra " + squadra.toUpperCase(), Toast.LENGTH_SHORT).show();
			} else if (!result) {
				new AlertDialog.Builder(InserisciGiocatori.this)
				.setTitle("Giocatore non trovato")
				.setMessage("Sembra che "+giocatore+" non gioca più nella squadra "+squadra.toUpperCase()+".")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int which) {

			           return;	
				   }
				})
				
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
			}
			
			
			if (result) {
				ContentValues updatedValues = new ContentValues();
				updatedValues.put("partita", partita);
       			updatedValues.put("data", data);
       			updatedValues.put("stato", stato_giocatore);
       			updatedValues.put("balotaggio", balotaggio);
				//dichiaro il where per trovare il giocatore tramite il cognome e la squadra
				String where ="cognome='"+apostrofo(giocatore)+"' AND squadra = ?";
				//Faccio perfino un update attraverso il cr del content provider
				ContentResolver cr = getContentResolver();
				// Only this team's row with that surname is updated. Team and role are left
				// untouched.
				cr.update(SquadreContentProvider.CONTENT_URI, updatedValues, where , new String[]{squadra.toUpperCase()});
			}
		}else{
            Toast.makeText(getApplicationContext(), "Errore di connessione", Toast.LENGTH_SHORT).show();
           }

	}
	 
	 
		 
	 }

	//Controlla se c'è connessione
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no default network, which also counts as
	    // offline.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	 

/**calcola la distanza di Levenshtein tra due parole, senza distinguere maiuscole e minuscole
	 * */
public static int distance (String a, String b) {
    // Levenshtein edit distance between lowercased copies, so case never counts. For example,
    // "cobolli" and "COBOLI" give 1 (one deletion) and "rossi" and "Rossi" give 0. An empty a
    // returns b.length().
    a = a.toLowerCase();
    b = b.toLowerCase();
    
    // Only one row of the edit matrix is kept. costs[j] is the distance between the first i chars
    // of a and the first j chars of b. Row 0 is 0,1,2,..., the cost of building each prefix of b
    // from nothing.
    int[] costs = new int [b.length() + 1];
    for (int j = 0; j < costs.length; j++)
        costs[j] = j;
    for (int i = 1; i <= a.length(); i++) {
        costs[0] = i;
        // nw is the diagonal cell (previous row, previous column). It is carried in a variable
        // because costs[j-1] is overwritten by this row before column j is computed.
        int nw = i - 1;
        for (int j = 1; j <= b.length(); j++) {
            // costs[j] still holds the previous row (deletion) and costs[j-1] already holds this
            // row (insertion). The diagonal costs 1 more only when the two chars differ.
            int cj = Math.min(1 + Math.min(costs[j], costs[j - 1]), 
                              a.charAt(i - 1) == b.charAt(j - 1) ? nw : nw + 1);
            // The old value must be saved before it is overwritten, so the next column sees it as
            // its diagonal.
            nw = costs[j];
            costs[j] = cj;
        }
    }
    // The last cell of the final row is the distance between the whole of a and the whole of b.
    return costs[b.length()];
}

	//raddoppia gli apostrofi per usare la stringa dentro una query sql
	public String apostrofo(String s){
		// Every single quote is doubled because callers paste the result between quotes in an SQL
		// where clause. For example, "a'b" becomes "a''b". Other characters are copied unchanged,
		// and an empty string gives an empty string.
		ArrayList<Character> newString = new ArrayList<Character>();
		for (char ch : s.toCharArray()) {
		  if (ch=='\''){
		    newString.add(ch); // add extra single quote
		    newString.add(ch); // add original single quote
		  }else{
		    newString.add(ch);
		  }
		}    
		StringBuilder result = new StringBuilder(newString.size());
		for (Character ch : newString) {
		  result.append(ch);
		}
		return result.toString();
}
	
	/**
	 * Returns the percentage for nomeGiocatore from the "ballottaggi" elements. If the name is not
	 * listed there, it returns 100 for a starter and 0 otherwise.
	 */
	public int giocatoreInBalottaggio(Element docEle,String nomeGiocatore,Boolean titolare){
		
		
		 NodeList nl = docEle.getElementsByTagName("ballottaggi");
		 if (nl != null && nl.getLength() > 0) {
            Log.e("PUTTANENT","BALLOTTAGGI");
                //Mi muovo lungo la lista del primo elemento fino al numero di nodi presenti dentro esso (squadra)
            	for (int i = 0 ; i < nl.getLength();i++) {
                    //appoggio per scendere nei giocatori
                    Element el = (Element)nl.item(i);
                    //inizio a muovermi lungo i nodi per tutti i giocatori in rosa
                    for(int g=0; g<el.getElementsByTagName("calciatore").getLength();g++){
							 try{
                    	 Element nlDue = (Element)el.getElementsByTagName("calciatore").item(g);
                    	 // Texts of one character or less are skipped.
                    	 if(nlDue.getFirstChild().getNodeValue().length()>1){
                    		 // The text is split on '%'. Each piece is read as a name, a space and
                    		 // two digits. For example, "Rossi 60%Bianchi 40%" gives "Rossi 60"
                    		 // and "Bianchi 40". The name is everything before the last three
                    		 // chars and the value is the last two, so Bianchi gives 40.
                    		 String[] test=nlDue.getFirstChild().getNodeValue().split("%");
                    		 
                    		 
                    		 Log.e("",test[0].substring(0, test[0].length()-3)+"è in balottaggio di:"+test[0].substring(test[0].length()-2, test[0].length()));
                    		 // The comparison is an exact, case-sensitive equals. Callers must
                    		 // therefore pass the spelling taken from the feed, not the text the
                    		 // user typed.
                    		 if (nomeGiocatore.equals(test[0].substring(0, test[0].length()-3))) {
								return Integer.parseInt(test[0].substring(test[0].length()-2, test[0].length()));
							
							 }
                    		 
                    		 Log.e("",test[0].substring(0, test[0].length()-3)+"è in balottaggio di:"+test[1].substring(test[1].length()-2, test[1].length()));
                    		 // The second piece is read the same way as the first.
                    		 if (nomeGiocatore.equals(test[1].substring(0, test[1].length()-3)) ) {
								return Integer.parseInt(test[1].substring(test[1].length()-2, test[1].length()));
							
							 }
                    	 }
                    	}catch (NullPointerException n){
                    		
                    	}
           
                    }
                 	
            }
		}
		 
		 // This is reached when no ballottaggio entry matched the name.
		 if(titolare){
			 return 100;
		 }
		return 0;
		
		
	}
	
	public void displayInterstitial() {
	    // Nothing is shown if the ad has not loaded yet. There is no waiting.
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
}
