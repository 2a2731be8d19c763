/*
 * Acts as the single app-wide controller. At creation it reads the last database version from
 * config.txt, loads the favourites and history lists from text files in the app's files folder,
 * and lists the brand folders under the private database folder. Brands are read on demand from
 * database/<brand>/<brand>.txt and cached, and product images come from PNG files beside them.
 * Incoming data arrives as DataInputStreams through writeDBUpdated and downloadImage, which write
 * into those folders only after a canonical-path check. updateMyState and updateConfigFile keep
 * the version in memory and on disk respectively. Favourites and history live in memory and reach
 * their files only through explicit save calls.
 */
package daltetec.makeapp.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import daltetec.makeapp.model.Brand;
import daltetec.makeapp.model.Product;
import daltetec.makeapp.persistence.ConfigReader;
import daltetec.makeapp.persistence.ConfigReaderTxt;
import daltetec.makeapp.persistence.ConfigWriter;
import daltetec.makeapp.persistence.ConfigWriterTxt;
import daltetec.makeapp.persistence.ProductReader;
import daltetec.makeapp.persistence.ProductReaderTxt;
import daltetec.makeapp.persistence.ProductWriter;
import daltetec.makeapp.persistence.ProductWriterTxt;

public class MyController {

	/**
	 * Holds the one controller; once set it is never replaced, so the context of the first
	 * getInstance call stays in use for all file access.
	 */
	private static MyController instance;

	// variabili di istanza
	private Context context;	
	private FragmentManager fragmentManager;
	/**
	 * Folder names under database, filled only by readBrandsFromDir. getBrandByName finds only
	 * brands listed here, so this must be refreshed after new brand folders are written.
	 */
	private String[] nameBrands;
	private List<Product> favourites;
	private List<Product> history;
	/**
	 * Cache of brands already read from disk, created on the first getBrandByName call.
	 */
	private List<Brand> brands;
	/**
	 * The last database version known to this device: read from config.txt at start, 0 on first
	 * run, and changed in memory only by updateMyState.
	 */
	private long myState;
	
	//costanti server

	public static String SERVERADDRESS = "sync-server.example";
	public static int SERVERPORT = 443;
	
	/**
	 * Costruttore.
	 *
	 * Legge il file di configurazione.
	 * Legge i preferiti e la cronologia, utilizzando il ProductReaderTxt.
	 * Legge i nomi dei brand presenti nel database.
	 * 
	 * @param context (fondamentale per ottenere tutti gli altri context) 
	 */
	private MyController(Context context) {	
		this.context  = context;
		// Reads the config first, then the favourite and history files, then the brand folders;
		// all three go through the stored context.
		readFromConfig();
		readDatabases();
		readBrandsFromDir();
		Log.d("makeapp", "Ho letto correttamente i file di persistenza");
		
	}
	
	/**
	 * Setta array di stringhe che contiene tutti i nomi dei brands
	 */
	public void readBrandsFromDir(){
		//trovo la folder database
		File databaseDir = context.getDir("database", Context.MODE_PRIVATE);
		// One name per entry directly inside the database folder; getDir creates that folder when
		// it does not exist yet.
		nameBrands = databaseDir.list();
	}
	
	/**
	 * è questo il metodo chiamato dagli altri thread per andare a prendere
	 * avere l'istanza di MyController.
	 * 
	 * Se il controller non è stato precedentemente creato ne ritorna uno nuovo.
	 * Se il controller era già stato creato, ritorna quello già esistente.
	 * 
	 * @param context
	 * @return l'istanza di MyController
	 */
	public static MyController getInstance(Context context) {
		// The context is used only when the instance is first built; later calls ignore it and
		// return the same object.
		if(instance == null){
			instance = new MyController(context);
		}
		return instance;		
	}

	/**
	 * @return l'istanza di MyController, creata senza context se non esiste
	 */
	public static MyController getInstance() {
		if(instance == null){
			instance = new MyController(null);
			Log.d("controller","contenx is null");
		}
		return instance;
	}
	
	/**
	 * Legge i file dei preferiti e della cronologia e li mette in
	 * memoria.
	 */
	public void readDatabases(){
		InputStream is = null;
		ProductReader reader = new ProductReaderTxt();
		//inizio a leggere i favoriti
		try {
			File favouritesFile = new File(context.getFilesDir(), "favourites" + ".txt");
			if(!favouritesFile.exists()){
				Log.d("makeapp", "primo avvio dell'app");
				// Creating an empty file on first run lets the reader below start from an empty
				// stream instead of a missing file.
				favouritesFile.createNewFile();
			}
			Log.d("makeapp","Going to opem " + favouritesFile.getName());
			is = new FileInputStream(favouritesFile);
		} catch (Exception e) {
			Log.d("makeapp", "apertura favourites.txt fallita");
		}
		try {
			Log.d("makeapp","Going read favourites");
			favourites = reader.getProducts(is);
			Log.d("makeapp","Going read favourites");
		} catch (IOException e) {
			Log.d("makeapp", "lettura favourites fallita");
			// On a read error the list becomes empty, so favourites is never left unset after an
			// IOException; history below follows the same rule.
			favourites = new ArrayList<Product>();
		}

		//inizio a leggere la cronologia
		try {
			File historyFile = new File(context.getFilesDir(), "history" + ".txt");
			if(!historyFile.exists()){
				Log.d("makeapp", "primo avvio dell'app");
				historyFile.createNewFile();
			}
			is = new FileInputStream(historyFile);
		} catch (Exception e) {
			Log.d("makeapp", "apertura history.txt fallita");
		}
		try {
			Log.d("makeapp","Going to read history");
			history = reader.getProducts(is);
		} catch (IOException e) {
			Log.d("makeapp", "lettura history fallita");
			history = new ArrayList<Product>();
		}
	}
	
	/**
	 * Legge quale è l'ultima versione del db ricevuta dal server.
	 */
	public void readFromConfig(){
		InputStream is = null;
		try {
			File configFile = new File(context.getFilesDir(), "config" + ".txt");
			if(!configFile.exists()){
				Log.d("makeapp", "primo avvio dell'app");
				configFile.createNewFile();
				FileWriter fw = new FileWriter(configFile.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				// A fresh config holds "0", so the first run starts with version 0.
				bw.write("0");
				bw.close();
			}
			is = new FileInputStream(configFile);
		} catch (Exception e) {
			Log.d("makeapp", "apertura config fallita");
		}
		ConfigReader reader = new ConfigReaderTxt(is);
		try {
			// If reading fails, myState keeps its previous value, which is 0 for a new instance.
			myState = reader.readLastVersion();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return string[] contenente i nomi dei brand.
	 */
	public String[] getNameBrands(){
		return nameBrands;
	}
	
	/**
	 * Bisogna uscalre il FragmentManager attuale per crere un Fragment.
	 * @return
	 */
	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}
	
	/**
	 * Setta il FragmentManager attuale.
	 * 
	 * @param fragmentManager
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		if(fragmentManager != null)
			Log.d("fragment","Scrittura di fragmentManager non nulla");
		else
			Log.d("fragment","Scrittura di fragmentManager NULLA");
		this.fragmentManager = fragmentManager;
	}
	
	public List<Product> getFavourites(){
		return favourites;
	}
	
	public List<Product> getHistory(){
		return history;
	}
	
	public String getDstAddress() {
		return SERVERADDRESS;
	}

	public int getDstPort() {
		return SERVERPORT;
	}

	public long getMyState() {
		Log.d("makeapp","Il mio stato è " + myState);
		return myState;
	}

	public void updateMyState(long newState) {
		// Changes only the in-memory value; updateConfigFile must be called separately to persist
		// it.
		this.myState = newState;
	}
//...............................................................
	//BRAND
	
	private Brand readBrand(String brandName){
		Brand result = null;
		InputStream is = null;
		ProductReader reader = new ProductReaderTxt();
		
		//trovo la folder database
		File databaseDir = context.getDir("database", Context.MODE_PRIVATE);
		File brandDir = new File(databaseDir, brandName);
		
		try {
			File brandFile = new File(brandDir, brandName + ".txt");
			is = new FileInputStream(brandFile);
			Log.d("makeapp", "apertura " + brandName + ".txt RIUSCITA");
		} catch (Exception e) {
			Log.d("makeapp", "apertura " + brandName + ".txt fallita, causa: " + e.getMessage() );
		}
		try {
			List<Product> products = reader.getProducts(is);
			Log.d("makeapp", "lettura " + brandName + ".txt RIUSCITA");
			// Returns null when the brand file cannot be opened or parsed; the failure is only
			// logged.
			result = new Brand(brandName,products);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("makeapp", "lettura " + brandName + ".txt fallita, causa: " + e.getLocalizedMessage());
		}
		return result;
	}
	
	public Brand getBrandByName(String nameBrand){
		if(brands == null)
			brands = new ArrayList<Brand>();
		Brand result = null;
		boolean brandFound = false;
		// Matching against folder names ignores case, and the folder's own spelling is then used
		// for the cache and the file path: a request for "abc" with a folder "ABC" reads
		// ABC/ABC.txt. Returns null if no folder matches or the read fails.
		for(String brandPresente : nameBrands){ //cerco il brand nel database dei brand possibili
			Log.d("makeapp", "Controllo il brand: " + brandPresente);
			if(nameBrand.equalsIgnoreCase(brandPresente)){ //se c'è provo ad aprirlo
				for(Brand brand : brands){
					if(brand.getName().equalsIgnoreCase(brandPresente)){ //se è già stato aperto
						result = brand;
						brandFound = true;
						Log.d("makeapp","Ho trovato il brand " + brand.getName() + "già caricato");
						break;
					}
				}
				if(!brandFound){ //se non è ancora stato aperto lo apro
					result = readBrand(brandPresente);
					// Failed reads are not cached, so the next request tries the file again.
					if(result != null)
						brands.add(result);
					Log.d("makeapp", "Ritorno il brand: " + brandPresente);
				}
				break;
			}
		}
		return result;
	}
//..........................................................
	//IMMAGINI
	
	/**
	 * Ritorna l'immagine corrispondente alla descrizione in ingresso.
	 * @param context
	 * @param nomeImmagine
	 * @param brand
	 * @return Drawable
	 */
	public Drawable getImageByName(Context context, String nomeImmagine, String brand){		
		//trovo la folder database
		File databaseDir = context.getDir("database", Context.MODE_PRIVATE);
		// Reads database/<brand>/<nomeImmagine>.png through the passed context rather than the
		// stored one. Returns null when the path leaves the database folder or the file cannot be
		// opened; a missing file throws FileNotFoundException, an IOException, so it also yields
		// null.
		File brandDir = new File(databaseDir, brand);
		InputStream is;
		Drawable result = null;
		String fileDescriptor = nomeImmagine + ".png";
		try{	
			File imageFile = new File(brandDir,fileDescriptor);
			if(!isInsideDir(databaseDir, imageFile)){
				Log.d("makeapp", "lettura immagine di" + fileDescriptor + " fallita");
				return null;
			}
			is = new FileInputStream(imageFile);
			result = Drawable.createFromStream(is, fileDescriptor);
			is.close();
		} catch (IOException e){
			Log.d("makeapp", "lettura immagine di" + fileDescriptor + " fallita");
		}
		return result;
	}
	
//.....................................................	
	/**
	 * SERVE PER LA GESTIONE DEI PRODOTTI PREFERITI
	 * 
	 * 1)Aggiunge un altro favorito nella lista, solo in memoria centrale.
	 *
	 * @param Product product
	 * 
	 * @return true: add dell'elemento riuscito <br>
	 * 	 	   false: se il prodotto è già presente
	 */
	public boolean addFavourite(Product product) {
		boolean result = true;
		// Duplicates are decided by product id, ignoring case. Only the in-memory list changes;
		// saveFavourite writes the file.
		if(isFavouriteAlreadyPresent(product))
			result = false;
		else
			favourites.add(product);
		return result;
	}

	/**
	 * 2)Aggiunge un altro favorito, scrivendolo in append.
	 *
	 * @param product: elemento da mettere
	 */
	public void saveFavourite(Product product) {
		File fileFav = new File(context.getFilesDir(),"favourites.txt");
		ProductWriter writer = new ProductWriterTxt();
		try {
			writer.appendProduct(fileFav, product);
			writer.close();
		} catch (IOException e) {
			Log.d("makeapp", "Errore nella scrittura sul file dei favoriti.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Torna true o false in base alla presenza del nuovo preferito o meno.
	 * 
	 * @param product: il confronto avviene sull'id del prodotto.
	 * @return true se già presente, false altrimenti.
	 */
	private boolean isFavouriteAlreadyPresent(Product product){
		boolean result = false;
		for(Product fav : favourites){
			if(fav.getMyId().equalsIgnoreCase(product.getMyId())){
				result = true;
				break;
			}
		}
		return result;
	}

//...................................................................
	/**
	 * SERVE PER LA GESTIONE DELLA CRONOLOGIA
	 *  
	 * 1)Aggiunge un altro oggetto nella lista di oggetti cronologia.
	 * Se è già presente lo sostituisce al precedente.
	 * 
	 * @param Product product: prodotto da aggiungere
	 *
	 * @return true
	 */
	public boolean addHistory(Product product) {
		int position = isHistoryAlreadyPresent(product);
		// An existing entry is moved to the end, so the newest view is always last: history [A, B,
		// C] plus B becomes [A, C, B]. A removal cannot be expressed by appending, so the whole
		// file is rewritten; a new entry is only appended.
		if(position != -1){
			history.remove(position);
			history.add(product);
			saveEntireHistory();
		} else{
			history.add(product);
			saveHistory(product);
		}
		return true;
	}
	
	/**
	 * 2)Scrive sovrascribeno il vecchio file, tutta la
	 * cronologia presente in memoria centrale.
	 */
	public void saveEntireHistory(){
		File fileHistory = new File(context.getFilesDir(),"history.txt");
		ProductWriter writer = new ProductWriterTxt();
		try {
			// Overwrites history.txt with the in-memory list in its current order.
			writer.writeProducts(fileHistory, history);
			writer.close();
		} catch (IOException e) {
			System.out.println("Errore nella scrittura sul file della cronologia.");
			e.printStackTrace();
		}
	}
	
	/**
	 * 3)Aggiunge solo il nuovo oggetto cronologia in append.
	 * 
	 * @param oggetto da aggiungere
	 */
	public void saveHistory(Product product) {
		File fileHistory = new File(context.getFilesDir(),"history.txt");
		ProductWriter writer = new ProductWriterTxt();
		try {
			writer.appendProduct(fileHistory, product);
			writer.close();
		} catch (IOException e) {
			System.out.println("Errore nella scrittura sul file della cronologia.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Torna l'intero della posizione nella quale si trova l'oggetto
	 * di cronologia o -1 se non è presente.
	 * 
	 * @param Product product
	 * @return (position) or -1 (assente).
	 */
	private int isHistoryAlreadyPresent(Product product){
		int position = -1;
		for(int i = 0; i < history.size(); i++){
			if(history.get(i).getMyId().equalsIgnoreCase(product.getMyId())){
				position = i;
				break;
			}
		}
		return position;
	}

//....................................................

	public void writeDBUpdated(DataInputStream input, Long fileLength, String brand) throws IOException {
		//apro il file sul quale bisogna scrivere
		//trovo la folder database
		File databaseDir = context.getDir("database", Context.MODE_PRIVATE);
		Log.d("makeapp", "aperta correttamente cartella " + databaseDir.getAbsolutePath());
		File brandDir = new File(databaseDir, brand);
		String fileName = brand + ".txt";
		File file = new File(brandDir,fileName);
		// Both the brand folder and the file must resolve inside the database folder, so a brand
		// name such as "../x" cannot write elsewhere. A rejected item still has its fileLength
		// bytes read and dropped, so the stream stays aligned on the next item.
		if(!isInsideDir(databaseDir, brandDir) || !isInsideDir(databaseDir, file)){
			Log.d("makeapp", "errore nell'apertura file interno");
			for(long i = 0; i < fileLength; i++){
				try {
					input.read();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		//se non c'è la creo
		if(!brandDir.exists()){
			// mkdir creates a single level, which is enough because getDir has already created the
			// database folder.
			brandDir.mkdir();
		}
		//ora creo il file al suo interrno 
		DataOutputStream output = null;
		try {
			// FileOutputStream truncates an existing brand file, so an update replaces it
			// completely.
			output = new DataOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("makeapp", "errore nell'apertura file interno");
			throw e;
		}
		// Copies exactly fileLength bytes, one at a time. readByte throws EOFException if the
		// stream ends early; the partial file is then deleted and the error passed on.
		for(long i = 0; i < fileLength; i++){
			try {
				int c = input.readByte();
				output.write(c);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("makeapp","errore nella scrittura sul file interno");
				output.close();
				file.delete();
				throw e;
			}
		}
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void downloadImage(DataInputStream input, long fileLength, String nomeImmagine) throws IOException {
		// The whole image is read into this buffer of 10*1024*1024 = 10,485,760 bytes, so
		// fileLength must not exceed that size.
		byte[] buffer = new byte[10*1024*1024];
		
		StringTokenizer stk = new StringTokenizer(nomeImmagine,"_");
		// The brand is the text before the first underscore: "abc_12" is stored as
		// database/abc/abc_12.png.
		String brand = stk.nextToken().trim();
		
		
		//trovo la folder database
		File databaseDir = context.getDir("database", Context.MODE_PRIVATE);
		File brandDir = new File(databaseDir, brand);
		String fileName = nomeImmagine + ".png";
		File file = new File(brandDir,fileName);
		if(!isInsideDir(databaseDir, brandDir) || !isInsideDir(databaseDir, file)){
			Log.d("makeapp", "errore nell'apertura file di immagine interno");
			try {
				// Skips the rejected image by reading its bytes into the buffer and discarding
				// them.
				input.readFully(buffer, 0, (int) fileLength);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		//se non c'è la creo
		if(!brandDir.exists()){
			brandDir.mkdir();
		}
		//ora creo il file al suo interrno 
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("makeapp", "errore nell'apertura file di immagine interno");
			throw e;
		}
		try {		
			// readFully blocks until fileLength bytes arrive or throws EOFException; the file is
			// written only once the whole image is in memory.
			input.readFully(buffer, 0, (int) fileLength);
			output.write(buffer, 0, (int) fileLength);
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("makeapp","errore nella scrittura sul file interno");
			output.close();
			file.delete();
			throw e;
		}
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			// The trailing separator stops a sibling folder such as database2 from matching the
			// prefix of database. Canonical paths resolve ".." and symbolic links, so
			// database/../files/a.png becomes files/a.png and is rejected. The base folder itself
			// also fails the test, and any IOException counts as outside.
			String base = baseDir.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Aggiorna il file di configurazione con l'ultima versione del db
	 * ricevuta dal server.
	 */
	public void updateConfigFile(long newState){
		try {
			File fileConfig = new File(context.getFilesDir(),"config.txt");
			// Overwrites config.txt with the new version. The in-memory myState is not touched
			// here, so callers pair this with updateMyState.
			ConfigWriter writer = new ConfigWriterTxt(new FileOutputStream(fileConfig));
			writer.writeState(newState);
			writer.close();
		} catch (FileNotFoundException e) {
			Log.d("makeapp", "File config non trovato");
		} catch (IOException e) {
			Log.d("makeapp" , "Errore nella scrittura sul config");
		}
	}
	
	
}
