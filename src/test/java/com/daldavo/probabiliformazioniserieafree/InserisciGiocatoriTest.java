/*
 * Robolectric tests that start InserisciGiocatori from its launcher intent and drive it as a user
 * would. The feed server is started once per class on a free loopback port, and the HTTP proxy
 * properties point the app's plain-http feed requests at it, so searches read files from the /feed
 * test resource. AsyncTasks are routed into a paused executor, so background work runs only when
 * tasks.runAll() is called, and the main looper is then idled to deliver the results. Rows are
 * written and read straight through SquadreContentProvider, whose change notifications make the
 * on-screen list reload.
 */
package com.daldavo.probabiliformazioniserieafree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldavo.probabiliformazionifree.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each job of InserisciGiocatori, started from the launcher intent, against the feed replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class InserisciGiocatoriTest {
	private static HttpServer feed;
	/**
	 * JUnit makes a new instance per test, so each test gets an empty queue of held tasks.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();
	private Intent launcher;
	private InserisciGiocatori activity;
	private ListView lista;

	@BeforeClass
	public static void avviaFeed() throws Exception {
		// Port 0 lets the server take any free port; the real port is read back on the next lines.
		feed = FeedServer.start(0, Paths.get(InserisciGiocatoriTest.class.getResource("/feed").toURI()));
		// The JDK's HttpURLConnection sends plain-http requests to http.proxyHost/http.proxyPort
		// with the full URL; FeedServer looks only at the path, so the app's own feed URLs reach
		// it unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	}

	@AfterClass
	public static void fermaFeed() {
		feed.stop(0);
	}

	@Before
	public void avvia() {
		// Must come before the activity is built, so tasks started during creation also wait in
		// this executor.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Context app = RuntimeEnvironment.getApplication();
		launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = (InserisciGiocatori) Robolectric.buildActivity(InserisciGiocatori.class, launcher).setup().get();
		lista = activity.findViewById(R.id.listaGiocatoriListView);
		// The adapter's cursor stays null until the loader's first query result is delivered;
		// tests may only count rows after that.
		attendi(() -> ((SimpleCursorAdapter) lista.getAdapter()).getCursor() != null);
	}

	private void attendi(BooleanSupplier condizione) {
		// Polls with a 10 s deadline: each turn idles the main looper so posted results arrive,
		// checks the condition, then sleeps 10 ms.
		long fine = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < fine) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("the screen did not get there in 10 s");
	}

	private void attendiRighe(int n) {
		// Waits for an exact count, e.g. attendiRighe(0) after a delete passes only once the
		// reloaded list is empty.
		attendi(() -> lista.getAdapter().getCount() == n);
	}

	/** Types a surname, picks role and team, presses the button and lets the search finish. */
	private void cerca(String cognome, int ruolo, String squadra) {
		((EditText) activity.findViewById(R.id.cognomeGiocatoreEditText)).setText(cognome);
		((Spinner) activity.findViewById(R.id.ruoloGiocatoreSpinner)).setSelection(ruolo);
		((Spinner) activity.findViewById(R.id.squadraGiocatoreSpinner)).setSelection(squadra(squadra));
		activity.findViewById(R.id.confermaGiocatoreButton).performClick();
		// runAll runs the search's background work; only then does idling the looper deliver its
		// result to the screen, so this order is required.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int squadra(String nome) {
		// The name must equal an entry of squadreSerieA exactly, e.g. "Roma"; indexOf gives -1 for
		// anything else.
		return Arrays.asList(activity.getResources().getStringArray(R.array.squadreSerieA)).indexOf(nome);
	}

	private void menu(int item) {
		// Fires the item as if it had been tapped in the toolbar's menu, then lets any task it
		// started finish.
		menuIniziale().performIdentifierAction(item, 0);
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Menu menuIniziale() {
		return ((android.support.v7.widget.Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private void salva(String cognome, String squadra, String ruolo, int ruoloInt, String partita, String data, int stato, int balotaggio) {
		ContentValues v = new ContentValues();
		v.put("cognome", cognome);
		v.put("squadra", squadra);
		v.put("ruolo", ruolo);
		v.put("ruoloInt", ruoloInt);
		v.put("partita", partita);
		v.put("data", data);
		v.put("stato", stato);
		v.put("balotaggio", balotaggio);
		// Goes through the provider, so its notifyChange makes the list's loader reload, as a row
		// added by the app would.
		activity.getContentResolver().insert(SquadreContentProvider.CONTENT_URI, v);
	}

	/** The stored row of that surname as "squadra|ruolo|ruoloInt|partita|data|stato|balotaggio", or null. */
	private String salvato(String cognome) {
		// The projection fixes the field order of the result; "cognome = ?" is SQLite's
		// case-sensitive text comparison, so "Rossi" does not match "rossi".
		Cursor c = activity.getContentResolver().query(SquadreContentProvider.CONTENT_URI,
				new String[]{"squadra", "ruolo", "ruoloInt", "partita", "data", "stato", "balotaggio"}, "cognome = ?", new String[]{cognome}, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			// getString on an integer column gives its decimal text, e.g. balotaggio 60 becomes
			// "60".
			StringBuilder riga = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) {
				riga.append('|').append(c.getString(i));
			}
			return riga.toString();
		} finally {
			c.close();
		}
	}

	private View riga(int posizione) {
		// Passing null as the recycled view makes the adapter inflate and bind a fresh row for
		// that position.
		return lista.getAdapter().getView(posizione, null, lista);
	}

	private static String testo(View riga, int id) {
		return ((TextView) riga.findViewById(id)).getText().toString();
	}

	private AlertDialog ultimoAvviso() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void premi(AlertDialog avviso, int bottone) {
		avviso.getButton(bottone).performClick();
		// Idling after the click lets the dialog's button handler and anything it posts run before
		// the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void apreLoSchermo() {
		assertEquals(InserisciGiocatori.class.getName(), launcher.getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.InserisciGiocatoreFragment).getVisibility());
		SpinnerAdapter ruoli = ((Spinner) activity.findViewById(R.id.ruoloGiocatoreSpinner)).getAdapter();
		// This order is the index the search passes on as ruoloInt: 0 POR, 1 DIF, 2 CEN, 3 ATT.
		assertEquals("POR DIF CEN ATT", ruoli.getItem(0) + " " + ruoli.getItem(1) + " " + ruoli.getItem(2) + " " + ruoli.getItem(3));
		assertEquals(20, ((Spinner) activity.findViewById(R.id.squadraGiocatoreSpinner)).getAdapter().getCount());
		assertEquals(0, lista.getAdapter().getCount());
	}

	@Test
	public void mostraENascondeIlPannello() {
		View pannello = activity.findViewById(R.id.InserisciGiocatoreFragment);
		Menu menu = menuIniziale();
		// Before the panel opens only the add item is shown; the two items then swap at each step.
		assertFalse(menu.findItem(R.id.action_confermaLista).isVisible());
		menu(R.id.action_aggiungiGiocatore);
		assertEquals(View.VISIBLE, pannello.getVisibility());
		assertFalse(menu.findItem(R.id.action_aggiungiGiocatore).isVisible());
		assertTrue(menu.findItem(R.id.action_confermaLista).isVisible());
		menu(R.id.action_confermaLista);
		assertEquals(View.GONE, pannello.getVisibility());
		assertTrue(menu.findItem(R.id.action_aggiungiGiocatore).isVisible());
		assertFalse(menu.findItem(R.id.action_confermaLista).isVisible());
	}

	@Test
	public void aggiungeUnGiocatoreTrovato() {
		cerca("rossi", 1, "Roma");
		assertEquals("Giocatore Rossi inserito", ShadowToast.getTextOfLatestToast());
		// Typed as "rossi" with spinner index 1 and team Roma, the row holds ROMA upper-cased, DIF
		// with ruoloInt 1, and match, date, stato 0 and balotaggio 60 from the search; it is found
		// as "Rossi", so the surname was stored capitalised.
		assertEquals("ROMA|DIF|1|Roma-Lazio|21/12/2014|0|60", salvato("Rossi"));
		// A suspended player is stored under his surname, without the feed's note.
		cerca("neri", 2, "Roma");
		assertEquals("ROMA|CEN|2|Roma-Lazio|21/12/2014|3|0", salvato("Neri"));
		attendiRighe(2);
	}

	@Test
	public void aggiungeIlGiocatoreSimile() {
		// "Verdii" matches nobody exactly, so the app asks first and writes the similar name Verdi
		// only after the positive button.
		cerca("Verdii", 3, "Roma");
		AlertDialog avviso = ultimoAvviso();
		assertEquals("Giocatore simile trovato", shadowOf(avviso).getTitle().toString());
		assertTrue(shadowOf(avviso).getMessage().toString().contains("è stato trovato Verdi."));
		premi(avviso, AlertDialog.BUTTON_POSITIVE);
		assertEquals("ROMA|ATT|3|Roma-Lazio|21/12/2014|0|100", salvato("Verdi"));
		attendiRighe(1);
	}

	@Test
	public void mostraLaLista() {
		salva("Greco", "ROMA", "ATT", 3, "Roma-Lazio", "21/12/2014", 4, 0);
		salva("Bianchi", "ROMA", "POR", 0, "Roma-Lazio", "21/12/2014", 1, 40);
		// Bianchi was inserted second yet is row 0, so the list does not follow insertion order.
		attendiRighe(2);
		View portiere = riga(0);
		assertEquals("Bianchi", testo(portiere, R.id.cognomeGiocatoreTextView));
		assertEquals(activity.getResources().getColor(R.color.orange),
				((ColorDrawable) portiere.findViewById(R.id.ruoloGiocatoreTextView).getBackground()).getColor());
		// stato 1 is shown as PANCHINA and, on the next row, stato 4 as NON CONVOCATO; the bar
		// shows balotaggio 40 as progress 40.
		assertEquals("PANCHINA", testo(portiere, R.id.statoGiocatoreTextView));
		assertEquals(40, ((ProgressBar) portiere.findViewById(R.id.ballottaggioProgressBar)).getProgress());
		assertEquals("(21/12/2014) Roma-Lazio", testo(portiere, R.id.prossimaPartitaTextView));
		View attaccante = riga(1);
		assertEquals(activity.getResources().getColor(R.color.blue),
				((ColorDrawable) attaccante.findViewById(R.id.ruoloGiocatoreTextView).getBackground()).getColor());
		assertEquals("NON CONVOCATO", testo(attaccante, R.id.statoGiocatoreTextView));
	}

	@Test
	public void modificaUnGiocatore() {
		salva("Rossi", "ROMA", "POR", 0, "Roma-Lazio", "21/12/2014", 0, 60);
		attendiRighe(1);
		// A tap on a row opens the edit dialog; it is taken as the latest dialog shown.
		lista.performItemClick(riga(0), 0, lista.getAdapter().getItemId(0));
		Dialog modifica = ShadowDialog.getLatestDialog();
		((Spinner) modifica.findViewById(R.id.ruoloGiocatoreSpinnerDue)).setSelection(3);
		((Spinner) modifica.findViewById(R.id.squadraGiocatoreSpinnerDue)).setSelection(squadra("Lazio"));
		modifica.findViewById(R.id.confermaGiocatoreButtonDue).performClick();
		assertFalse(modifica.isShowing());
		// The team is stored upper-cased, as insertion stores it.
		assertEquals("LAZIO|ATT|3|Roma-Lazio|21/12/2014|0|60", salvato("Rossi"));
		attendi(() -> testo(riga(0), R.id.squadraGiocatoreTextView).equals("LAZIO"));
	}

	@Test
	public void eliminaUnGiocatore() {
		salva("Rossi", "ROMA", "POR", 0, "Roma-Lazio", "21/12/2014", 0, 60);
		attendiRighe(1);
		View riga = riga(0);
		// The long-click listener is called directly; the negative button keeps the row, so the
		// second long click must still find it.
		lista.getOnItemLongClickListener().onItemLongClick(lista, riga, 0, lista.getAdapter().getItemId(0));
		premi(ultimoAvviso(), AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(salvato("Rossi"));
		lista.getOnItemLongClickListener().onItemLongClick(lista, riga, 0, lista.getAdapter().getItemId(0));
		assertEquals("Elimina giocatore", shadowOf(ultimoAvviso()).getTitle().toString());
		premi(ultimoAvviso(), AlertDialog.BUTTON_POSITIVE);
		assertNull(salvato("Rossi"));
		attendiRighe(0);
	}

	@Test
	public void aggiornaIGiocatori() {
		salva("Bianchi", "ROMA", "POR", 0, "Roma-Milan", "14/12/2014", 0, 100);
		salva("Neri", "ROMA", "DIF", 1, "Roma-Milan", "14/12/2014", 0, 100);
		menu(R.id.action_aggiornaStatoGiocatori);
		// Only the match, date, stato and balotaggio change: Roma-Milan 14/12/2014 with stato 0
		// and 100 become Roma-Lazio 21/12/2014 with 1 and 40, while team and role stay.
		assertEquals("ROMA|POR|0|Roma-Lazio|21/12/2014|1|40", salvato("Bianchi"));
		// A stored player who is now suspended is found under his surname and updated.
		assertEquals("ROMA|DIF|1|Roma-Lazio|21/12/2014|3|0", salvato("Neri"));
	}

	@Test
	public void mostraIBanner() {
		// The app puts a banner as the first child of both layouts; here those are the stub
		// AdView.
		assertTrue(((RelativeLayout) activity.findViewById(R.id.rlOtherContent)).getChildAt(0) instanceof AdView);
		assertTrue(((RelativeLayout) activity.findViewById(R.id.bannersotto)).getChildAt(0) instanceof AdView);
		activity.displayInterstitial();
		// The stub interstitial never loads, so displayInterstitial shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void erroriDellaRicerca() {
		cerca("", 0, "Roma");
		assertEquals("Devi scrivere un cognome", ShadowToast.getTextOfLatestToast());
		cerca("Rossi", 0, "Milan");
		// A team the feed cannot serve gives this toast with the team name upper-cased.
		assertEquals("Errore durante la ricerca della squadra MILAN", ShadowToast.getTextOfLatestToast());
		// A feed that does not parse is a team error, not a similar player.
		cerca("Rossi", 0, "Lazio");
		assertEquals("Errore durante la ricerca della squadra LAZIO", ShadowToast.getTextOfLatestToast());
		cerca("Rossi", 0, "Roma");
		// The second identical search finds Rossi already stored and adds nothing.
		cerca("Rossi", 0, "Roma");
		assertEquals("Giocatore già presente", ShadowToast.getTextOfLatestToast());
		cerca("Verdii", 0, "Roma");
		premi(ultimoAvviso(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(salvato("Verdi"));
		// With Rossi, rows Giocatore1 to Giocatore10 make 11, so the next search is refused at the
		// limit.
		for (int i = 1; i < 11; i++) {
			salva("Giocatore" + i, "ROMA", "CEN", 2, "Roma-Lazio", "21/12/2014", 0, 100);
		}
		cerca("Bianchi", 0, "Roma");
		assertEquals("La versione free può contentere massimo 11 giocatori", ShadowToast.getTextOfLatestToast());
		assertNull(salvato("Bianchi"));
		// Back to 10 rows, so the following search passes the limit check and stops at the network
		// check.
		activity.getContentResolver().delete(SquadreContentProvider.CONTENT_URI, "cognome = ?", new String[]{"Giocatore1"});
		senzaRete();
		cerca("Bianchi", 0, "Roma");
		assertEquals("Nessun accesso a internet", ShadowToast.getTextOfLatestToast());
		// The surname stays in the field after the network error, so the user can search again.
		assertEquals("Bianchi", ((EditText) activity.findViewById(R.id.cognomeGiocatoreEditText)).getText().toString());
		assertNull(salvato("Bianchi"));
	}

	@Test
	public void erroriDellAggiornamento() {
		salva("Gialli", "ROMA", "CEN", 2, "Roma-Milan", "14/12/2014", 0, 100);
		menu(R.id.action_aggiornaStatoGiocatori);
		// Gialli is missing from the Roma feed, so the update warns and leaves his row as it was.
		assertEquals("Giocatore non trovato", shadowOf(ultimoAvviso()).getTitle().toString());
		assertEquals("Sembra che Gialli non gioca più nella squadra ROMA.", shadowOf(ultimoAvviso()).getMessage().toString());
		assertEquals("ROMA|CEN|2|Roma-Milan|14/12/2014|0|100", salvato("Gialli"));
		senzaRete();
		menu(R.id.action_aggiornaStatoGiocatori);
		assertEquals("Nessun accesso a internet", ShadowToast.getTextOfLatestToast());
	}

	private void senzaRete() {
		// With no active network the app's connectivity check sees no internet.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
