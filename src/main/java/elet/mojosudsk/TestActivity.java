/*
 * Runs one of eight Slovak self-assessment questionnaires chosen by the long extra "testNumber":
 * onCreate builds the TestItem list for that test, shows each question as a group of an
 * ExpandableListView with its answers as children, and restores earlier progress from
 * SharedPreferences. Tapping an answer stores its index in the item, collapses that group, expands
 * the next unanswered one and calls updateTest, which refreshes the progress bar and re-saves
 * every selection as a JSON array under "TestData" plus the test number. Once no item is
 * unanswered, the evaluate button appears and evaluateTest adds up the chosen answer values and
 * shows the matching result text in a dialog. Rotation and similar recreation keep the selections
 * through the "answers" instance-state list.
 */
package elet.mojosudsk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The list field and listView are shared by every method here and by both inner adapters, which
 * read and write the same TestItem objects in place.
 */
public class TestActivity extends ActionBarActivity {
	protected static final int BIONARODENIE_DIALOG_ID = 0;

	protected int m_pohlavie;
	protected int m_typ;
	
	/**
	 * Assigned in onCreate only after the questions are built. onItemClosed, updateTest and
	 * TestItemAdapter.getGroupView all use it, so none of them may run before that assignment.
	 */
	private ExpandableListView listView;
	
	/**
	 * One Gson instance turns the selected-answer indices into JSON in saveAnswerState and back in
	 * loadAnswerState.
	 */
	Gson gson = new Gson();
	/**
	 * The questions of the current test. A question's index here is its group position in the list
	 * view and its slot in both the saved preference array and the instance-state array.
	 */
	List<TestItem> list;
	/**
	 * Read from the launching intent. It picks the title, questions and scoring branch, and it
	 * forms the preference key, so every test keeps its progress separately.
	 */
	private long testNumber;
	
	/**
	 * Must only run when every item has a selection, because mAnswer.get(-1) throws. updateTest
	 * ensures this by showing the button only then. The score is the sum of the mValue of each
	 * chosen answer, and testNumber picks how that score is turned into text.
	 */
	public void evaluateTest() { 
		String title = "Vyhodnotenie testu";
		String message = "";
		int result = 0;
		
		for (int i=0; i<list.size(); i++) {
			TestItem t = list.get(i);
			t.getMax();
			// mSelectedAnswer is a position in this item's own answer list, not a point value, so
			// the points come from looking up that position.
			TestAnswer ta = t.mAnswer.get(t.mSelectedAnswer);
			result += ta.mValue;			
		}
		// Test 0 has 29 questions worth 0 to 4 points each, so scores run from 0 to 116. For
		// example, answering "občas" (2 points) everywhere gives 58, which falls in the last band
		// listed.
		if (testNumber == 0) {
			message = "<strong>Získali ste "+Integer.toString(result)+" bodov</strong><br /><br />";
			message += "0  - 6   veľmi vysoká<br /><br />";
			message += "7  - 15  vysoká<br /><br />";
			message += "16 - 31  priemerná s tendenciou k vyššej<br /><br />";
			message += "32 - 52  priemerná s tendenciou k nižšej<br /><br />";
			message += "53 a viac    nízka<br />";
		} else if (testNumber == 1) {
			message = "<strong>Získali ste "+Integer.toString(result)+" bodov</strong><br /><br />";
			message += "0  - 6   dobre<br /><br />";
			message += "7  - 15  zle<br /><br />";
			message += "15 a viac    super<br />";
		} else if (testNumber == 2) {
			// Test 2 has ten questions worth 0 to 2 points each, so scores run from 0 to 20. Up to
			// 7 gives the first text, 8 to 15 the second and 16 or more the third. For example, a
			// 1-point answer everywhere gives 10, which selects the middle text.
			if (result <= 7) {
				message = "Ste skôr mlčanlivý, zahľadený do seba, držíte sa vlastných hodnôt a zásad, niekedy ste na seba až príliš prísny a plný obáv. Nemali by ste si všetko až tak veľmi pripúšťať, snažte sa život brať viac s nadhľadom a humorom.";
			} else if (result <= 15) {
				message = "Patríte k ľuďom, ktorí životné skúsenosti a problémy nepodceňujú, ale ich ani nepreceňujú.  Nepodstatné dokážete s úsmevom prekonať, naozajstné problémy viete rozpoznať a zaujať k nim správny postoj.";
			} else {
				message = "Ste skôr veselý, zhovorčivý, bezstarostný, ľahko prejavujete svoje city, ste trochu ľahkovážny, ale vždy pohotový vo svojom rozhodovaní. Nezaškodilo by vám však, keby ste sa nad vecami okolo seba viac zamysleli.";
			}
		} else if (testNumber == 3) {
			// Test 3 has nine questions whose answers are worth 1, 3 or 5 points, so scores run
			// from 9 to 45. The bands are checked in rising order. For example, nine 3-point
			// answers give 27, which passes the 24 check and stops at the 36 one, the third text.
			if (result <= 7) {
				message = "Myslíte väčšinou len na seba, i čas si chránite iba pre seba, ale osoh vám to neprináša. Napriek tomu, že voľného času máte dosť, rozplynie sa vám medzi prstami. Sami to už asi nezvládate. Dajte si poradiť.";
			} else if (result <= 24) {
				message = "Viete, že čas sú peniaze, ale neriadite sa podľa toho. Domnievate sa, že žijete slobodne podľa vlastnej vôle, keď hodíte niektoré povinnosti cez hlavu., ste však len o to väčším Otrokom. Buď sa príliš naháňate, alebo sa nudíte. Takéto extrémy vám neposlúžia. Náprava je len vo vás, ak máte pevnú vôľu.";
			} else if (result <= 36) {
				message = "Viete síce ako by sa dal čas využiť, ale obyčajne sa vám to nepodarí uskutočniť. Je v tom i kus pohodlia, nevybočiť zo zabehaných zvyklostí. Ale nezaškodilo by vám trochu sa vzoprieť. Poslúžite len sami sebe, budete so sebou spokojnejší.";
			} else {
				message = "Neponáhľate sa zbytočne, ani sa nenudíte. Dokážete si čas rozumne rozdeliť, prácu zorganizovať tak, aby ste boli včas hotový. Vždy viete, čo podniknúť, ako sa zabaviť. Väčšinou tiež mávate skôr dobrú ako zlú náladu.";
			}
		} else if (testNumber == 4) {
			// Test 4 has six questions worth 0, 3, 6 or 9 points, so scores run from 0 to 54. For
			// example, six 6-point answers give 36, which fails the 21 check and matches the 42
			// one, the second text.
			if (result <= 21) {
				message = "Ste veľmi nápomocná a ochotná osoba – máte vždy dvere otvorené pre priateľov, kamarátov, známych. Chcete byť obľúbená/ý/, a preto sa radšej vzdáte skutočných želaní a názorov. Mali by ste brať vážnejšie samu seba /samého seba/, potom vás tak budú brať aj ostatní.";				
			} else if (result <= 42) {
				message = "Viete robiť kompromisy, aj čo sa týka vašich názorov. Ak však ide o srdcovú záležitosť vašich blízkych alebo vás osobne, viete byť mimoriadne tvrdohlavá/ý/ a neústupná/ý/ súper. Kompromisy v týchto prípadoch sú pre vás nemysliteľné.";
			} else if (result <= 63) {
				message = "Keď sa rozhodnete – niet tej sily, ktorá by vás presvedčila o opaku. Robiť ústupky nie je vašou silnou stránkou. Je vám jedno, či iných svojim správaním provokujete alebo nie. Nenecháte si poradiť, čo a ako sa má robiť. Idete vždy svojou vlastnou cestou.";
			}
		} else if (testNumber == 5) {
			
			// sum the answer values per category
			int[] resCat = new int[5];
			// Each item's mCat is used directly as an index into resCat, so it must lie between 0
			// and 4. Test 5 assigns 0, 1 and 2 in turn to its 21 questions, giving seven per
			// category, each worth 1 to 4 points, so each category sum lies between 7 and 28.
			for (int i=0; i<list.size(); i++) {
				TestItem t = list.get(i);
				TestAnswer ta = t.mAnswer.get(t.mSelectedAnswer);
				resCat[t.mCat] += ta.mValue;
			}
			
			// The overall sum built earlier is not used here. Only the per-category sums decide
			// the text.
			message = "";
			// Only the first three categories are compared. The highest of their sums becomes the
			// target that each category below is checked against.
			int maxCat = Math.max(Math.max(resCat[0], resCat[1]), resCat[2]);
			
			// These are independent ifs, so a tie shows every tied category. For example, sums of
			// 20, 20 and 15 add both the first and the second section.
			if (resCat[0] == maxCat) {
				message += "<strong>Čo urazí, to dorazí</strong><br /><br />";
				message += "Viete, že ste zaviazli v kríze, a to chronickej. Príčiny jej dlhodobosti nie sú vo vonkajších podmienkach. Nachádzajú sa v hlbokých vrstvách vašej osobnosti. Častou príčinou dlhotrvajúcich životných kríz bývajú neprekonané urážky z minulosti. Nájdite si čas a odvahu a preberte si v mysli celý svoj doterajší život. Nájdite ten okamih, keď nastala negatívna zmena vo vašom životnom pocite. Hádam najprv sa budete musieť rozlúčiť s nesplnenými želaniami a túžbami, aby ste opätovne získali radosť zo života.<br />";
			}
			
			if (resCat[1] == maxCat) {
				message += "<strong>Po daždi vyjde slnko</strong><br /><br />";
				message += "Samozrejme, aj vy máte nejakú tú krízu za sebou. Ale prekonali ste ju tak rýchlo, ako sa objavila. Akási vnútorná istota vás presviedča, že máte silu a schopnosť krízu včas spoznať a zvládnuť ju. Čo by už len vás teda mohlo vyviesť z rovnováhy! Máte v podstate naplnený život. Zapájate sa do toho, čo sa okolo vás deje, a ste o všetkom informovaný (á). Aj v povolaní sa primerane angažujete. Nemáte problémy ani v kontakte s inými ľuďmi. Váš pohlavný život prebieha úplne bez ťažkosti. Váš stabilný duševný život vás aj naďalej ochráni od veľkých kríz.<br />";
			}
			
			if (resCat[2] == maxCat) {
				message += "<strong>Fénix vstane z popola</strong><br /><br />";
				message += "Vás teraz veľmi ohrozuje kríza. Nebolo to tak vždy, a teda to tak ani neostane. Vašu terajšiu krízu majú na svedomí vonkajšie okolnosti. Možno máte problémy na pracovisku. Možno vám to ani doma neklape, alebo máte práve smolu aj v láske. V žiadnom prípade nevešajte hlavu! V kríze vždy môže nastať obrat k lepšiemu. Je vo vašej moci vyťažiť z krízy to najlepšie. Len dlho neotáľajte a konajte! Nech už je to hoci čo, čo vás teraz okráda o radosť zo života, mali by ste to rýchlo zmeniť. Provizórium sa ľahko môže zmeniť na trvalý stav!<br />";
			}
			
			// The closing advice is appended whichever categories matched.
			message += "<br /><strong>Niekoľko mojich rád a podnetov:</strong><br /><br />";
			message += "1. Chronické krízy sa nedajú odstrániť z večera do rána. Bolo by treba odhaliť životné skúsenosti, ktoré sa na vzniku krízy podieľajú.<br /><br />";
			message += "2. Mali by ste zistiť tiež, prečo sa isté konflikty nemohli vyriešiť hneď, keď vznikli, prečo sa museli nejakým spôsobom potlačiť<br /><br />";
			message += "3. Len čo sa skryté súvislosti ukážu v jasnejšom svetle, už by Vám nič nemalo zabrániť primerane krízu zvládnuť<br />";
		} else if (testNumber == 6) {
			
			// sum the answer values per category
			int[] resCat = new int[5];
			// This is the same per-category summing as in test 5, using the mCat values 0 to 2 set
			// on test 6's questions.
			for (int i=0; i<list.size(); i++) {
				TestItem t = list.get(i);
				TestAnswer ta = t.mAnswer.get(t.mSelectedAnswer);
				resCat[t.mCat] += ta.mValue;
			}
			
			message = "";
			// Unlike test 5, the checks below form an else-if chain, so on a tie only the earliest
			// category wins. For example, sums of 18, 18 and 10 show only the first text.
			int maxCat = Math.max(Math.max(resCat[0], resCat[1]), resCat[2]);
			
			if (resCat[0] == maxCat) {
				message += "<strong>Dobrodruh</strong><br><br>Hoci žijete v pevnom vzťahu, vernosti vôbec neviete prísť na chuť. Nvyše, hoci požívate všetku vážnosť – alebo azda dokonca práve preto, pre vášho (u) partnera (ku) vôbec nie je ľahké zvládnuť tento váš postoj. Ustavične sa ženiete za dobrodružstvom a ste celý (á) namrzený (á), keď sa dlhší čas „nič nedeje“. Podvedome hádam hľadáte potvrdenie svojho sebavedomia. Uvažovali ste už vôbec niekedy nad tým, či vás do neustále nových dobrodružstiev nepoháňajú potláčané pocity menejcennosti? Zrejme vám nejde natoľko o blízkosť a dôveru – ktorá vzniká napokon až pri dlhšom vzťahu – ako skôr o akt dobývania. Keď dosiahnete cieľ, rýchlo strácate záujem o toho druhého. Takto síce veľa zažijete, ale či ste skutočne šťastný (á), to je už druhá otázka. Prečo sa tak obávate pevného zväzku? Pokúste sa vypátrať, v čom to väzí. Váš strach z trvalého vzťahu môže spôsobiť, že raz budete osamelý (á).";
			} else if (resCat[1] == maxCat) {
				message += "<strong>Čo oko nevidí, srdce nebolí</strong><br><br>V podstate síce rešpektujete zásadu vernosti, ale nie vždy vám padne ľahko tento ideál dodržať. Duch je síce ochotný, ale vy zahýbate najmä preto, lebo už vo svojom vzťahu nenachádzate také uspokojenie ako kedysi. Stereotyp všedného dňa ťažko dolieha na vaše partnerstvo. Vo vašom pohlavnom živote sa už sotva vyskytujú závratné výšky a sex vám neraz pripadá jednotvárny. Napriek tomu by ste svojho partnera (ku) kvôli inému (inej) neopustili – dokonca ani vtedy, keby ste sám (sama) boli sexuálne zaangažovaný (á) niekde inde. Nadovšetko rešpektujete istotu a zvyk, preto svoj nezriedkavý dvojitý život organizujete presne podľa zásady: “Chvalabohu, že o tom nikto nevie!“ Dvojkoľajnosť vás nijako neznepokojuje. Svoje sladké tajomstvá viete utajiť. Neoberá vás o spánok ani to, že sa občas musíte uchýliť ku klamstvu. Hlavne, že všetko ostáva po starom.";
			} else if (resCat[2] == maxCat) {
				message += "<strong>Vernosť nie je prázdny klam</strong><br><br>Vášmu (vašej) partnerovi (ke) možno skutočne závidieť, že našiel (šla) človeka, ako ste vy. Zahýbanie nepatrí do vášho repertoáru. Ste nielen verný(á), ale aj citlivý (á) a oddaný (á). Nečudo, že ste v partnerskom vzťahu po každej stránke šťastný (á). Rozumiete si nielen v bežných vzťahoch, ale aj v erotike. V sexuálnych vzťahoch so svojím partnerom ešte aj po dlhých rokoch nachádzate radosť a naplnenie. To nie je náhoda: váš vzťah nie je povrchný, vaša vysoká ľúbostná kultúra sa rozvíja vo vášnivom vzťahu k plnému rozkvetu a pôsobí strhujúco ako občerstvujúci smiech. Rozoznáte kvalitu a viete ju aj oceniť. A viete si vážiť aj šťastie, ktoré vám život dal. Preto aj celkom presne tušíte, čo musíte robiť, aby ste oň ľahkomyseľne neprišli.";
			}
			
			// This common closing text follows whichever profile was chosen.
			message += "<br /><br />Ľúbostnému vzťahu samozrejme neprosieva nedostatok lásky, ale i napriek tomu, je dobré si občas udržať malý odstup, aby sa nevytratila všetka vášeň. Nevyhýbajte sa riešeniu negatívnych stránok vo vašom vzťahu, aby neprerástli v lavínu, ak ich budete nechávať bez povšimnutia, len aby ste nereptali, alebo ak sa včas nespozorujú. Táto lavína potom môže zničiť aj veľmi pozitívne partnerské city. Na utrdenie sebavedomia mnohí použijú zahýbanie.. Ohrozuje najmä osoby, ktoré v hĺbke duše pochybujú o svojej príťažlivosti, či atraktívnosti......ale sú aj takí, ktorí  „nové lásky“ zbierajú ako trofeje.<br><br />Nech už je Váš postoj taký či onaký, jednoznačne stratíte dôveru osoby, na ktorej Vám záleží.<br><br />Áno, čas aj tu hojí rany. No ak sa Vám aj podarí pozliepať drahocenné črepy Vašej lásky znova – jazvy ostávajú viditeľné, niekedy aj po celý život.";
		} else if (testNumber == 7) {
			
			// sum the answer values per category
			int[] resCat = new int[5];
			// This is the per-category summing for test 7, whose 21 questions again cycle through
			// categories 0, 1 and 2.
			for (int i=0; i<list.size(); i++) {
				TestItem t = list.get(i);
				TestAnswer ta = t.mAnswer.get(t.mSelectedAnswer);
				resCat[t.mCat] += ta.mValue;
			}
			
			message = "";
			// As in test 6, the else-if chain below means a tie resolves to the lowest category
			// index.
			int maxCat = Math.max(Math.max(resCat[0], resCat[1]), resCat[2]);
			
			if (resCat[0] == maxCat) {
				message += "<strong>Porazený</strong><br><br>Žiaľ, konkurencie sa bojíte tak  veľmi, že sa od začiatku vyhýbate súpereniu. Rozumie sa, že žiarlite na každého, u koho cítite prevahu. Plány  pomstu, ktoré si vymýšľate, keď vás zasa raz niekto predbehol, sú žiaľ, len slabou útechou za stratené šťastie. Bolo by už ozaj na čase, aby ste niečo podnikli proti svojmu domnelému porazenectvu a strachu z rivality, ktorý z neho vyplýva. Usilujte sa vzoprieť situácia, ktorých sa tak bojíte! Nedajte sa odradiť počiatočnými porážkami. Určite sa dočkáte úspechu.";
			} else if (resCat[1] == maxCat) {
				message += "<strong>Suverén</strong><br><br>Pravdaže, aj vy ste občas žiarlivý (á). Ale k tomu dochádza len vtedy, keď existuje skutočný dôvod. V takom prípade sa, samozrejme, zriekate možnosti zahrnúť partnera (ku) ťažkými výčitkami. Naopak, práve v krízovom období sa viete prejaviť ako tá lepšia alternatíva. Máte potrebnú sebadôveru a presne viete, čo pre svojho partnera (ku) znamenáte. Nemusíte sa teda vôbec obávať konkurencie. Nepotrebujete sa ani utiekať k umelej žiarlivosti: ľúbite a vážite si svojho (ju) partnera (ku) aj vtedy, keď ste si ním (ňou) istý (á).";
			} else if (resCat[2] == maxCat) {
				message += "<strong>Pochybovač</strong><br><br>Ste nedôverčivá duša. Nezdá sa vám, že prechádzajúce zlé skúsenosti poskytujú príliš zjednodušené vysvetlenie vášho pochybovačného, žiarlivého postoja voči partnerovi (ke)? Nie je to skôr tak, že mu (jej) podsúvate všetky činy, ktoré by ste tajne radi urobili sami? Podľa seba súdim teba! Zamyslite sa niekedy nad tým, ako je to s vašou vernosťou. Možno vy sami len s maximálnym úsilím odolávate zvodom tela. Keď sa aj vy musíte báť, že podľahnete, ako má potom ostať verný (á) váš (a) partner (ka)? Snažte sa o to, aby ste si z partnera (ky) neurobili projekčnú plochu, na ktorú premietate svoje vlastné skryté želania.";
			}
		}
		
		// Html.fromHtml turns the strong and br tags into styling and line breaks. The texts of
		// tests 2 to 4 carry no tags and come out as plain text.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(title);
		builder1.setMessage(Html.fromHtml(message));
		// A null listener means the button only dismisses the dialog. The answers stay as they
		// are.
		builder1.setPositiveButton("Späť", null);
		builder1.show();
	}

	/**
	 * Saves every item's selection, with -1 for unanswered, in list order, so
	 * onRestoreInstanceState can match each entry to the question at the same index.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save the selected answer of each question
		ArrayList<Integer> value = new ArrayList<Integer>();
		for (int i=0; i<list.size(); i++) {
			TestItem t = list.get(i);
			value.add(t.mSelectedAnswer);
		}
		outState.putIntegerArrayList("answers", value);		
	}
	
	/**
	 * Restores the selections saved by onSaveInstanceState onto the freshly built list.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so these values replace the ones loadAnswerState read from
		// preferences, and updateTest shows them. The saved list must hold at least list.size()
		// entries, or get(i) throws.
		ArrayList<Integer> value = savedInstanceState.getIntegerArrayList("answers");
		
		for (int i=0; i<list.size(); i++) {
			TestItem t = list.get(i);
			t.mSelectedAnswer = value.get(i);
		}			
		// Besides redrawing, updateTest saves the restored selections back to preferences, so the
		// stored progress matches what is on screen.
		updateTest();
	}

	/**
	 * The steps must run in this order: build the question list, attach the adapter, overlay
	 * stored answers, open the first unanswered question, then refresh. Refreshing earlier would
	 * save an all-unanswered array over the stored progress.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must provide testBtnVyhodnot, testTitle, testList and testProgress, which are
		// looked up here and in updateTest.
		setContentView(R.layout.test);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);		
				
		// The click only calls evaluateTest. Whether the button can be pressed at all is
		// controlled by updateTest through its visibility.
		Button btn = (Button) findViewById(R.id.testBtnVyhodnot);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				evaluateTest();
			}
			
		});	
		
		Intent i = this.getIntent(); 
		// getExtras() must not return null, so the intent has to carry extras. A missing
		// "testNumber" key falls back to 0, the first test.
		testNumber = i.getExtras().getLong("testNumber", 0);

		list = new ArrayList<TestItem>();

		TextView testTitle = (TextView) findViewById(R.id.testTitle);
		
		// A testNumber outside 0 to 7 matches no branch and leaves the list empty. updateTest then
		// treats the test as complete and shows the evaluate button, and evaluateTest shows an
		// empty message.
		if (testNumber == 0) {
			testTitle.setText("Máte dosť sebaistoty?");
						
			// The braces only form a nested block around the adds. The single answer list built
			// here is shared by every question of this test.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("veľmi často", 4));
				testAnswers.add(new TestAnswer("často", 3));
				testAnswers.add(new TestAnswer("občas", 2));
				testAnswers.add(new TestAnswer("len veľmi zriedka", 1));
				testAnswers.add(new TestAnswer("nikdy", 0));				
			}
			list.add(new TestItem("Želali by ste si, aby vás ľudia viac povzbudzovali.", testAnswers));
			list.add(new TestItem("Cítite, že vaše zamestnanie na vás kladie príliš vysoké požiadavky.", testAnswers));
			list.add(new TestItem("Ak myslíte na svoju budúcnosť, máte dobrý pocit.", testAnswers));
			list.add(new TestItem("Mnohým ľuďom ste málo sympatický.", testAnswers));
			list.add(new TestItem("V porovnaní s ostatnými máte menej iniciatívy a energie.", testAnswers));
			list.add(new TestItem("Máte strach hovoriť pred cudzími ľuďmi.", testAnswers));
			list.add(new TestItem("Máte strach, aby ste sa neblamovali.", testAnswers));
			list.add(new TestItem("Iní ľudia vyzerajú lepšie ako vy.", testAnswers));
			list.add(new TestItem("Mnohé, čo začnete robiť, sa vám nedarí.", testAnswers));
			list.add(new TestItem("Chceli by ste mať viac sebadôvery.", testAnswers));
			list.add(new TestItem("Od svojho okolia by ste chceli získať viac sebadôvery.", testAnswers));
			list.add(new TestItem("Ste príliš skromný.", testAnswers));
			list.add(new TestItem("Väčšina ľudí vás správne neoceňuje.", testAnswers));
			list.add(new TestItem("Chýba vám niekto, s kým by ste mohli hovoriť o osobných pocitoch a záležitostiach.", testAnswers));
			list.add(new TestItem("Príliš veľa sa od vás očakáva.", testAnswers));
			list.add(new TestItem("Ľudia sa málo zaujímajú o to, čo urobíte.", testAnswers));
			list.add(new TestItem("Ľahko sa dostanete do rozpakov.", testAnswers));
			list.add(new TestItem("Väčšina ľudí vám nerozumie.", testAnswers));
			list.add(new TestItem("Vo svojom spoločenskom prostredí necítite plnú istotu.", testAnswers));
			list.add(new TestItem("Často si robíte starosti, ktoré nemožno dobre zdôvodniť.", testAnswers));
			list.add(new TestItem("Máte pocit stiesnenosti v miestnosti, kde je niekoľko ľudí.", testAnswers));
			list.add(new TestItem("Mávate pocit, že sa za vaším chrbtom o vás hovorí.", testAnswers));
			list.add(new TestItem("Necítite sa celkom dobre vo svojej vlastnej koži.", testAnswers));
			list.add(new TestItem("Myslíte si, že iným ľuďom ide takmer všetko lepšie než vám.", testAnswers));
			list.add(new TestItem("Mávate obavy, že sa vám môže prihodiť niečo nepríjemné.", testAnswers));
			list.add(new TestItem("Nie je vám ľahostajné, ako sa ľudia voči vám správajú.", testAnswers));
			list.add(new TestItem("Chceli by ste mať zo stretnutia s inými ľuďmi viac radosti.", testAnswers));
			list.add(new TestItem("Do diskusie sa zapojíte iba vtedy, keď isto viete, že je to vhodné.", testAnswers));
			list.add(new TestItem("Neviete, či ste schopný splniť očakávanie ostatných.", testAnswers));			
		} else if (testNumber == 1) {
			testTitle.setText("Ako reagujete na stresy?");

			// In test 1 the score counts "áno" answers: 1 point for yes and 0 for no, with the
			// same list shared by all statements.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("áno", 1));
				testAnswers.add(new TestAnswer("nie", 0));
			}
			list.add(new TestItem("Viem sa prispôsobiť situácii.", testAnswers));
			list.add(new TestItem("Pri nedorozumeniach ustupujem, aby bol pokoj.", testAnswers));
			list.add(new TestItem("Stačí menší šok, a nie som schopný/á nič robiť.", testAnswers));
			list.add(new TestItem("Sústavne mám pocit, že nestačím s časom.", testAnswers));
			list.add(new TestItem("Dovolávam sa svojich práv a som rozhodnutý/á presadiť sa.", testAnswers));
			list.add(new TestItem("Nedám sa obmedzovať, som presný/á.", testAnswers));
			list.add(new TestItem("Reagujem iróniou a cynizmom.", testAnswers));
			list.add(new TestItem("Som veľmi aktívny/a, počínam si dosť unáhlene.", testAnswers));
			list.add(new TestItem("Mám sklon k tomu, aby som ochraňovala iných.", testAnswers));
			list.add(new TestItem("Nedokážem byť sám/a, musím sa k niekomu citovo pripútať.", testAnswers));
			list.add(new TestItem("Viem sa premôcť, snažím sa nedávať najavo svoje pocity.", testAnswers));
			list.add(new TestItem("Požiadavky, ktoré iní kladú na mňa odsúvam alebo ich zverím druhým.", testAnswers));
			list.add(new TestItem("Strach viem prekonať.", testAnswers));
			list.add(new TestItem("Dokážem „vypnúť“ a iných nepočúvať.", testAnswers));
			list.add(new TestItem("Radšej všetko dva razy skontrolujem.", testAnswers));
			list.add(new TestItem("Odreagúvam sa ( napríklad jedlom alebo alkoholom).", testAnswers));
			list.add(new TestItem("Mám silný zmysel pre povinnosti, obetujem sa  a snažím sa potláčať pocit viny.", testAnswers));
			list.add(new TestItem("Z komplikovanej situácie túžim čo najskôr uniknúť.", testAnswers));
			list.add(new TestItem("Bojím sa všetkého nového.", testAnswers));
			list.add(new TestItem("Život je boj. Človek musí byť vždy na pozore, aby ho nestihlo nemilé prekvapenie.", testAnswers));
			list.add(new TestItem("Som nanič. Mám plno komplexov previnenia.", testAnswers));
			list.add(new TestItem("Bojím sa agresivity, zvady, vyhrážok. Pociťujem nepokoj.", testAnswers));
			list.add(new TestItem("Dávam najavo svoju roztrpčenosť, zlosť, starosti.", testAnswers));
			list.add(new TestItem("Ustavične sa pozorujem.(čo a ako robím).", testAnswers));
			list.add(new TestItem("Som nespokojný/á, nevyrovnaný/á, nervózny/a.", testAnswers));
			list.add(new TestItem("V určitých prípadoch sa i navonok prejaví môj vnútorný odpor.", testAnswers));
			list.add(new TestItem("Predstavujem si situácie, v akých by som sa mala oveľa lepšie.", testAnswers));
			list.add(new TestItem("Často sa mi zdá, akoby som mala pred očami hustú clonu.", testAnswers));			
			list.add(new TestItem("Cítim sa zoslabnutý/á.", testAnswers));
			list.add(new TestItem("Nedôverujem svojim schopnostiam.", testAnswers));
			list.add(new TestItem("Chce sa mi súťažiť, aby som to druhým ukázal/a.", testAnswers));
			list.add(new TestItem("Bojím sa, keď je ktosi agresívny, mávam strach z opustenia.", testAnswers));
			list.add(new TestItem("Viem sa pomstiť, iných potrestať, som škodoradostný/á.", testAnswers));
			list.add(new TestItem("Chcel/a by som zlepšiť svet.", testAnswers));
			list.add(new TestItem("Som samotár/ka, sústreďujem sa iba na prácu, vysedávam pred televízorom, čítam.", testAnswers));
			list.add(new TestItem("Netrúfam si prezradiť vlastné city. Bojím sa, aby moje želania neboli odmietnuté.", testAnswers));
		} else if (testNumber == 2) {
			testTitle.setText("Pripúšťate si ľahko starosti?");

			// From test 2 on, each question gets its own answer list because the point values sit
			// in different positions. For example, testAnswers8 puts its 2-point answer second.
			// Saved progress stores positions, so reordering a list would change the meaning of
			// stored answers.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("áno", 0));
				testAnswers.add(new TestAnswer("niekedy", 1));
				testAnswers.add(new TestAnswer("nie", 2));
			}
			list.add(new TestItem("Vyhýbate sa úzkym priestorom alebo veľkým výškam?", testAnswers));

			List<TestAnswer> testAnswers1 = new ArrayList<TestAnswer>(); {
				testAnswers1.add(new TestAnswer("áno", 2));
				testAnswers1.add(new TestAnswer("nie som si istý", 1));
				testAnswers1.add(new TestAnswer("nie", 0));
			}
			list.add(new TestItem("Myslíte si, že jestvuje mnoho predpisov a príkazov, ktoré sú zbytočné?", testAnswers1));

			List<TestAnswer> testAnswers2 = new ArrayList<TestAnswer>(); {
				testAnswers2.add(new TestAnswer("áno", 2));
				testAnswers2.add(new TestAnswer("neviem", 1));
				testAnswers2.add(new TestAnswer("nie", 0));
			}
			list.add(new TestItem("Ste ochotný predviesť pred viacerými ľuďmi, ako dobre niečo ovládate?", testAnswers2));

			List<TestAnswer> testAnswers3 = new ArrayList<TestAnswer>(); {
				testAnswers3.add(new TestAnswer("najobľúbenejšou osobou", 2));
				testAnswers3.add(new TestAnswer("nie som si istý", 1));
				testAnswers3.add(new TestAnswer("osobou s najlepšími pracovnými výsledkami", 0));
			}
			list.add(new TestItem("Kým by ste bol v zamestnaní radšej?", testAnswers3));

			List<TestAnswer> testAnswers4 = new ArrayList<TestAnswer>(); {
				testAnswers4.add(new TestAnswer("áno", 2));
				testAnswers4.add(new TestAnswer("občas", 1));
				testAnswers4.add(new TestAnswer("nie", 0));
			}
			list.add(new TestItem("Patríte medzi tých, ktorí rozprávajú vtipy a zábavné historky?", testAnswers4));

			List<TestAnswer> testAnswers5 = new ArrayList<TestAnswer>(); {
				testAnswers5.add(new TestAnswer("stále a isté, i keď vyžaduje tvrdú prácu", 2));
				testAnswers5.add(new TestAnswer("neuvažoval som o tom, aké sa vyskytlo", 1));
				testAnswers5.add(new TestAnswer("také, ktoré prináša stále nejaké zmeny a stretnutia so zaujímavými ľuďmi", 0));
			}
			list.add(new TestItem("Zamestnanie si vyberáte radšej také, ktoré je?", testAnswers5));

			List<TestAnswer> testAnswers6 = new ArrayList<TestAnswer>(); {
				testAnswers6.add(new TestAnswer("áno", 2));
				testAnswers6.add(new TestAnswer("občas", 1));
				testAnswers6.add(new TestAnswer("nie", 0));
			}
			list.add(new TestItem("Robíte radi veci, ktorými prekvapujete a udivujete ostatných?", testAnswers6));

			List<TestAnswer> testAnswers7 = new ArrayList<TestAnswer>(); {
				testAnswers7.add(new TestAnswer("pravdepodobne by som to neurobil", 0));
				testAnswers7.add(new TestAnswer("nie som si istý, ako by som sa rozhodol", 1));
				testAnswers7.add(new TestAnswer("určite by som to urobil", 2));
			}
			list.add(new TestItem("Keby ste mali možnosť urobiť niečo zakázané, alebo vzrušujúce:", testAnswers7));

			List<TestAnswer> testAnswers8 = new ArrayList<TestAnswer>(); {
				testAnswers8.add(new TestAnswer("myslí", 0));
				testAnswers8.add(new TestAnswer("koná", 2));
				testAnswers8.add(new TestAnswer("niečo medzi tým", 1));
			}
			list.add(new TestItem("Najlepšie vás vystihuje, že ste človek, ktorý:", testAnswers8));

			List<TestAnswer> testAnswers9 = new ArrayList<TestAnswer>(); {
				testAnswers9.add(new TestAnswer("áno", 0));
				testAnswers9.add(new TestAnswer("neviem", 1));
				testAnswers9.add(new TestAnswer("nie", 2));
			}
			list.add(new TestItem("Ste veľmi opatrný, aby ste nezranili city niekoho, alebo aby ste niekoho nenaľakali?", testAnswers9));
		} else if (testNumber == 3) {
			testTitle.setText("Máte na seba čas?");

			// Test 3 answers are worth 1, 3 or 5 points, placed in varying order per question.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("len keď je ich viac ako päť", 3));
				testAnswers.add(new TestAnswer("nechodím nakupovať", 1));
				testAnswers.add(new TestAnswer("áno, nechcem si zbytočne zaťažovať pamäť", 5));				
			}
			list.add(new TestItem("Ak idete nakupovať, máte napísaný zoznam vecí, ktoré potrebujete?", testAnswers));

			List<TestAnswer> testAnswers1 = new ArrayList<TestAnswer>(); {
				testAnswers1.add(new TestAnswer("to sa uvidí, až ten deň budem mať", 3));
				testAnswers1.add(new TestAnswer("jeden voľný deň by ma nezachránil", 1));
				testAnswers1.add(new TestAnswer("pri mojom zamestnaní je to vylúčené, aby mi jeden deň zvýšil", 5));
			}
			list.add(new TestItem("Nepredvídane máte voľný deň. Čo urobíte?", testAnswers1));

			List<TestAnswer> testAnswers2 = new ArrayList<TestAnswer>(); {
				testAnswers2.add(new TestAnswer("dobrá spoločnosť", 3));
				testAnswers2.add(new TestAnswer("mimoriadne zaujímavé jedlo", 1));
				testAnswers2.add(new TestAnswer("pekné počasie a prostredie", 5));
			}
			list.add(new TestItem("Počas dovolenky človek odpočíva, ale musí mať k tomu dobrú náladu. Čo vám ju zdvihne?", testAnswers2));

			List<TestAnswer> testAnswers3 = new ArrayList<TestAnswer>(); {
				testAnswers3.add(new TestAnswer("áno", 3));
				testAnswers3.add(new TestAnswer("nie", 1));
				testAnswers3.add(new TestAnswer("len keď mi všetko prerastá cez hlavu", 5));
			}
			list.add(new TestItem("Pripravujete si každý večer program na druhý deň?", testAnswers3));

			List<TestAnswer> testAnswers4 = new ArrayList<TestAnswer>(); {
				testAnswers4.add(new TestAnswer("nie", 3));
				testAnswers4.add(new TestAnswer("áno", 1));
				testAnswers4.add(new TestAnswer("niekedy", 5));	
			}
			list.add(new TestItem("Dokáže vás nečakaný nával práce vyviesť z rovnováhy?", testAnswers4));

			List<TestAnswer> testAnswers5 = new ArrayList<TestAnswer>(); {
				testAnswers5.add(new TestAnswer("podľa toho, o čo ide", 3));
				testAnswers5.add(new TestAnswer("asi áno", 1));
				testAnswers5.add(new TestAnswer("starostlivo zhodnotím situáciu, zvlášť sa zameriam na to, prečo som neuspel, a potom sa rozhodnem", 5));
			}
			list.add(new TestItem("Chcete niečo dosiahnuť, ale už niekoľkokrát sa vám to nepodarilo. Vzdávate sa vytýčeného cieľa?", testAnswers5));

			List<TestAnswer> testAnswers6 = new ArrayList<TestAnswer>(); {
				testAnswers6.add(new TestAnswer("Nič zvláštne, je to predsa koníček.", 3));
				testAnswers6.add(new TestAnswer("Zaujímalo by ma, čo sú to za ľudia, aké majú povolanie, akú povahu a čo im takáto zábava prináša.", 1));
				testAnswers6.add(new TestAnswer("Myslím si, že si našli zaujímavú zábavu.", 5));
			}
			list.add(new TestItem("Čo si myslíte o ľuďoch,  ktorí chovajú rybičky v akváriu?", testAnswers6));

			List<TestAnswer> testAnswers7 = new ArrayList<TestAnswer>(); {
				testAnswers7.add(new TestAnswer("Samozrejme.", 3));
				testAnswers7.add(new TestAnswer("Snažím sa a ak mi do toho nič nepríde, dobu dodržím.", 1));
				testAnswers7.add(new TestAnswer("Vždy to možné nie je, ale snažím sa.", 5));
			}
			list.add(new TestItem("Dodržiavate čas schôdzok?", testAnswers7));

			List<TestAnswer> testAnswers8 = new ArrayList<TestAnswer>(); {
				testAnswers8.add(new TestAnswer("Nič sa nestalo, pôjdem inokedy.", 3));
				testAnswers8.add(new TestAnswer("Pokazí mi to náladu.", 1));
				testAnswers8.add(new TestAnswer("Začnem sa zapodievať niečím rovnako lákavým, ako mohol byť plánovaný výlet.", 5));
			}			
			list.add(new TestItem("Plánujete na sobotu výlet, ale nečakaná udalosť vám ho prekazí. Ako zareagujete?", testAnswers8));
		} else if (testNumber == 4) {
			testTitle.setText("Idete hlavou proti múru?");

			// Test 4 answers are worth 0, 3, 6 or 9 points, again in a different order for each
			// question.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("ranná rosa", 0));
				testAnswers.add(new TestAnswer("hrmenie", 9));
				testAnswers.add(new TestAnswer("mrholenie", 3));
				testAnswers.add(new TestAnswer("krúpy", 6));		
			}
			list.add(new TestItem("Ktorý prírodný úkaz vás vystihuje?", testAnswers));

			List<TestAnswer> testAnswers1 = new ArrayList<TestAnswer>(); {
				testAnswers1.add(new TestAnswer("navrhovať", 6));
				testAnswers1.add(new TestAnswer("predávať za veľké peniaze", 9));
				testAnswers1.add(new TestAnswer("kúpiť", 3));
				testAnswers1.add(new TestAnswer("vyrábať", 0));
			}
			list.add(new TestItem("Elegantný štýlový nábytok. Chcel/a/ by som ho", testAnswers1));

			List<TestAnswer> testAnswers2 = new ArrayList<TestAnswer>(); {
				testAnswers2.add(new TestAnswer("zúčastním sa programu s hnevom", 3));
				testAnswers2.add(new TestAnswer("je to v poriadku, mám aspoň zmenu", 0));
				testAnswers2.add(new TestAnswer("radšej sa pôjdem prejsť", 9));
				testAnswers2.add(new TestAnswer("mám poruke zopár drobných výhovoriek, aby som si dopriala to i to", 6));	
			}
			list.add(new TestItem("Ste pozvaný/á/ na firemnú akciu do Vysokých Tatier. Po príchode zistíte, že program je naplánovaný tak natesno, že vám neostane ani chvíľka pre seba. Ako sa zachováte?", testAnswers2));

			List<TestAnswer> testAnswers3 = new ArrayList<TestAnswer>(); {
				testAnswers3.add(new TestAnswer("som nespokojný/á a premýšľam, ako by sme sa mohli  uzmieriť", 0));
				testAnswers3.add(new TestAnswer("pôjdem s kamarátkou/kamarátom von a nebude ma to trápiť", 6));
				testAnswers3.add(new TestAnswer("sadnem si do kúta a budem vyčkávať, kedy sa ozve", 3));
				testAnswers3.add(new TestAnswer("nebudem sa usilovať vôbec, ak sa skoro nespamätá", 9));
			}
			list.add(new TestItem("Pohádali ste sa s partnerkou/partnerom. Ako sa bude situácia vyvíjať ďalej?", testAnswers3));

			List<TestAnswer> testAnswers4 = new ArrayList<TestAnswer>(); {
				testAnswers4.add(new TestAnswer("cestu bez fantázie", 0));
				testAnswers4.add(new TestAnswer("jedinú správnu cestu", 6));
				testAnswers4.add(new TestAnswer("najnudnejšiu cestu", 3));
				testAnswers4.add(new TestAnswer("najjednoduchšiu cestu k cieľu", 9));
			}
			list.add(new TestItem("Vybrať sa obvyklou cestou pre vás znamená zvoliť si", testAnswers4));

			List<TestAnswer> testAnswers5 = new ArrayList<TestAnswer>(); {
				testAnswers5.add(new TestAnswer("ruža", 0));
				testAnswers5.add(new TestAnswer("slnečnica", 6));
				testAnswers5.add(new TestAnswer("prvosienka", 3));
				testAnswers5.add(new TestAnswer("pichliač", 9));				
			}
			list.add(new TestItem("Ktorá rastlinka sa vám páči?", testAnswers5));

			List<TestAnswer> testAnswers6 = new ArrayList<TestAnswer>(); {
				testAnswers6.add(new TestAnswer("budem si naďalej stáť za svojim názorom", 6));
				testAnswers6.add(new TestAnswer("mal/a/ som si zahryznúť do jazyka", 0));
				testAnswers6.add(new TestAnswer("zmením svoj názor, aby som nestratil/a/ sympatie", 3));
				testAnswers6.add(new TestAnswer("teším sa zo situácie, nevadí mi, keď som proti všetkým", 9));
			}
			list.add(new TestItem("Svojimi názormi ste vyprovokovali celý kolektív ľudí proti vám. Čo vám napadne ako prvé?", testAnswers6));
		} else if (testNumber == 5) {
			testTitle.setText("Zaviazli ste v kríze?");
			// Tests 5 to 7 share one 1-to-4 point scale and use the three-argument constructor.
			// The category cycles 0, 1, 2 down the list, and evaluateTest sums each category
			// separately.
			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("neplatí", 1));
				testAnswers.add(new TestAnswer("platí čiastočne", 2));
				testAnswers.add(new TestAnswer("väčšinou platí", 3));
				testAnswers.add(new TestAnswer("určite platí", 4));		
			}
			list.add(new TestItem("Často myslím na chorobu alebo na smrť.", testAnswers, 0));
			list.add(new TestItem("Neviem, čo je to nuda.", testAnswers, 1));
			list.add(new TestItem("V priebehu uplynulých dvanástich mesiacov som sa dozvedel(a) o nevere svojho(ej) partnera(ky).", testAnswers, 2));
			list.add(new TestItem("Neraz sa mi život zdá veľmi nudný", testAnswers, 0));
			list.add(new TestItem("Mám veľa priateľov.", testAnswers, 1));
			list.add(new TestItem("Bojím sa o svoje pracovné miesto.", testAnswers, 2));
			list.add(new TestItem("Rád(a) by som bol(a) žil(a) v minulosti.", testAnswers, 0));
			list.add(new TestItem("Zaujímam sa o aktuálne politické a spoločenské udalosti.", testAnswers, 1));
			list.add(new TestItem("Keď myslím na budúcnosť, neviem ako ďalej.", testAnswers, 2));
			list.add(new TestItem("Zmena mojej súčasnej životnej situácie by pomohla zlepšiť kvalitu môjho života.", testAnswers, 0));
			list.add(new TestItem("V kontakte s druhým pohlavím sa správam nenútene.", testAnswers, 1));
			list.add(new TestItem("Mám toľko starostí, že v poslednom čase si ani neoddýchnem.", testAnswers, 2));
			list.add(new TestItem("Už dávno ma trápi nespavosť.", testAnswers, 0));
			list.add(new TestItem("Nerobí mi ťažkosti začleniť sa do novej spoločnosti.", testAnswers, 1));
			list.add(new TestItem("V tejto chvíli mám pocit, že všetkého je na mňa priveľa.", testAnswers, 2));
			list.add(new TestItem("Utešujem sa cigaretami, alkoholom alebo sladkosťami.", testAnswers, 0));
			list.add(new TestItem("Pokles nálady sa mi podarilo rýchlo prekonať.", testAnswers, 1));
			list.add(new TestItem("Za posledný rok ma postihlo viac úderov osudu.", testAnswers, 2));
			list.add(new TestItem("Často mávam stavy úzkosti, ale neviem prečo.", testAnswers, 0));
			list.add(new TestItem("Prekypujem radosťou zo života.", testAnswers, 1));
			list.add(new TestItem("Často sa pristihnem pri tom, že pri svojom dennom snení na všetko zabúdam.", testAnswers, 2));
		} else if (testNumber == 6) {
			testTitle.setText("Máte sklon zahýbať?");

			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("neplatí", 1));
				testAnswers.add(new TestAnswer("platí čiastočne", 2));
				testAnswers.add(new TestAnswer("väčšinou platí", 3));
				testAnswers.add(new TestAnswer("určite platí", 4));		
			}
			// Categories cycle 0, 1, 2 here as in test 5, feeding the three profiles in
			// evaluateTest.
			list.add(new TestItem("S obľubou fantazírujem o tom, že vládnem nad inými.", testAnswers, 0));
			list.add(new TestItem("Pri dlhších vzťahoch trpí sexuálne očarenie.", testAnswers, 1));
			list.add(new TestItem("Hľadám dôverné styky s inými.", testAnswers, 2));
			list.add(new TestItem("Keď nemám možnosť prežívať vzrušenie z nového, ako by som ani nežil(a).", testAnswers, 0));
			list.add(new TestItem("So svojím partnerom naplno vychutnávam lásku.", testAnswers, 1));
			list.add(new TestItem("Ťažko mi padne dlhší čas sa venovať tej istej veci.", testAnswers, 2));
			list.add(new TestItem("Čo sa týka pravdy, neberiem ju vždy doslova.", testAnswers, 0));
			list.add(new TestItem("V podstate sa pridŕžam svojich zvykov.", testAnswers, 1));
			list.add(new TestItem("V dlhšom vzťahu sa moje city prehlbujú.", testAnswers, 2));
			list.add(new TestItem("Ľahko ma možno prehovoriť.", testAnswers, 0));
			list.add(new TestItem("Môj partner(ka) často nevie čo robím.", testAnswers, 1));
			list.add(new TestItem("Som veľmi dôverčivý(á).", testAnswers, 2));
			list.add(new TestItem("Moja schopnosť oduševniť sa je veľmi nestála.", testAnswers, 0));
			list.add(new TestItem("Často sa nudím.", testAnswers, 1));
			list.add(new TestItem("Robím veľa pre to, aby som do svojho vzťahu vniesol(sla) nejakú zmenu.", testAnswers, 2));
			list.add(new TestItem("Neodmietnem hlt niečo dobrého.", testAnswers, 0));
			list.add(new TestItem("Často snívam o veľkej láske.", testAnswers, 1));
			list.add(new TestItem("Partner(ka) by mal(a) byť aj najlepším(ou) priateľom(kou).", testAnswers, 2));
			list.add(new TestItem("Vzrušuje ma myšlienka na skupinový sex.", testAnswers, 0));
			list.add(new TestItem("Nie som ochotný(á) veľa riskovať.", testAnswers, 1));
			list.add(new TestItem("Len pevný vzťah mi môže poskytnúť pocit istoty, ktorý potrebujem ku šťastiu.", testAnswers, 2));
		} else if (testNumber == 7) {
			testTitle.setText("Poznáte príčiny svojej žiarlivosti?");

			List<TestAnswer> testAnswers = new ArrayList<TestAnswer>(); {
				testAnswers.add(new TestAnswer("neplatí", 1));
				testAnswers.add(new TestAnswer("platí čiastočne", 2));
				testAnswers.add(new TestAnswer("väčšinou platí", 3));
				testAnswers.add(new TestAnswer("určite platí", 4));				
			}
			// Categories cycle 0, 1, 2 here as well, matching the three jealousy profiles in
			// evaluateTest.
			list.add(new TestItem("Vyhýbam sa hádkam, aj keď sa kvôli tomu musím niečoho vzdať.", testAnswers, 0));
			list.add(new TestItem("Rivalitu medzi príslušníkmi toho istého pohlavia považujem za férové súťaženie.", testAnswers, 1));
			list.add(new TestItem("Ťažko mi padne dôverovať niekomu.", testAnswers, 2));
			list.add(new TestItem("Bojím sa, že väčšina ľudí rýchle stratí o mňa záujem.", testAnswers, 0));
			list.add(new TestItem("Keď môj partner(ka) v spoločnosti flirtuje, podnecuje ma to k väčšiemu úsiliu.", testAnswers, 1));
			list.add(new TestItem("Správam sa podľa hesla „čo oči nevidia, srdce nebolí“.", testAnswers, 2));
			list.add(new TestItem("Ťažko mi padne byť pre iných príťažlivý(á).", testAnswers, 0));
			list.add(new TestItem("Kto chce vyhrávať, musí vedieť aj prehrávať.", testAnswers, 1));			
			list.add(new TestItem("Málokedy nevyužijem príležitosť na flirtovanie.", testAnswers, 2));
			list.add(new TestItem("Nedarí sa mi ukázať svoje predností v správnom svetle.", testAnswers, 0));
			list.add(new TestItem("V láske prežívam silné city.", testAnswers, 1));
			list.add(new TestItem("Myslím, že mi robí ťažkosti vytvárať si hlbšie vzťahy k iným ľuďom.", testAnswers, 2));
			list.add(new TestItem("Rýchle sa dostávam do rozpakov.", testAnswers, 0));
			list.add(new TestItem("Považujem sa za príťažlivého, úctyhodného človeka.", testAnswers, 1));
			list.add(new TestItem("Občas sa zahľadím hlbšie na dno pohárika.", testAnswers, 2));
			list.add(new TestItem("Na rozdiel od iných ťažko nachádzam uspokojenie v sexe.", testAnswers, 0));
			list.add(new TestItem("Nie je pre mňa problémom hovoriť pred inými ľuďmi.", testAnswers, 1));
			list.add(new TestItem("Ťažko vydržím byť ticho.", testAnswers, 2));
			list.add(new TestItem("Proti mojej vôli ma často prenasledujú myšlienky na pomstu.", testAnswers, 0));
			list.add(new TestItem("Vo veciach sexu sa správam prirodzene.", testAnswers, 1));
			list.add(new TestItem("Neustále hľadám zmenu.", testAnswers, 2));
		}
				
		// The footer is added before setAdapter, because on older Android versions ListView
		// rejects addFooterView once an adapter is set.
		listView = (ExpandableListView) findViewById(R.id.testList);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.footer_view, null);
		listView.addFooterView(v);
		
		// The adapter keeps a reference to this same list rather than a copy, so selections
		// written to the TestItems appear after the views are invalidated.
		TestItemAdapter myListAdapter = new TestItemAdapter(this, list);		
		listView.setAdapter(myListAdapter);
		listView.setGroupIndicator(null);
		
		// This overlays stored answers before the first updateTest, which would otherwise
		// overwrite them. A later onRestoreInstanceState replaces these values again.
		loadAnswerState();
		
		// Passing -1 means there is no group to collapse. The call only expands and scrolls to the
		// first unanswered question.
		onItemClosed(-1);
		updateTest();
	}
	
	// Collapses the answered item and expands the first unanswered one
	@SuppressLint("NewApi")
	public void onItemClosed(int closedposition) {
		// -1 is the marker for no group. Any other value must be a valid group position.
		if (closedposition != -1) {
			listView.collapseGroup(closedposition);			
		}				
		int position=0;
		// Scans in list order for the first item with no selection. If every item is answered,
		// nothing is expanded.
		while (position < list.size()) {			
			TestItem t = list.get(position);
			if (t.mSelectedAnswer == -1) {
				// The two-argument smoothScrollToPosition was added in API level 8. Expanding is
				// inside the same check, so older devices get neither the expansion nor the
				// scroll.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {				
					listView.expandGroup(position);
					// The first argument is the target position and the second is a position that
					// must stay visible, so the list scrolls further down while keeping the newly
					// expanded question on screen.
					listView.smoothScrollToPosition(position+10, position);
				}
				break;
			}
			position++;
		}
	}
	
	/**
	 * Stores the selection index of every question, in list order, as a JSON array such as
	 * [2,0,-1]. When erase is true it stores an empty array instead, so the next visit starts with
	 * no answers.
	 */
	public void saveAnswerState(boolean erase) {	
		List<Integer> storeAnswers = new ArrayList<Integer>(); 
		
		for (int i=0; i<list.size(); i++) {
			TestItem t = list.get(i);
			storeAnswers.add(t.mSelectedAnswer);			
		}
		
		// All tests share the private "setup" preferences file. The key suffix keeps each test's
		// array separate.
		SharedPreferences settings = getApplicationContext().getSharedPreferences("setup", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		
		if (erase) editor.putString("TestData"+testNumber, "[ ]");
		else editor.putString("TestData"+testNumber, gson.toJson(storeAnswers));
		// commit writes synchronously. This method runs after every answer through updateTest.
		editor.commit();
	}
	
	/**
	 * Reads the JSON array written by saveAnswerState for this test. A missing key defaults to an
	 * empty array, which restores nothing.
	 */
	public void loadAnswerState() {		
		SharedPreferences settings = getApplicationContext().getSharedPreferences("setup", Context.MODE_PRIVATE);		
		
		List<Integer> storeAnswers = gson.fromJson(settings.getString("TestData"+testNumber, "[ ]" ), new TypeToken<ArrayList<Integer>>(){}.getType()); 
		// This guards against a null result from Gson, for example when the stored string is
		// empty.
		if (storeAnswers != null) {
			for (int i=0; i<list.size(); i++) {
				TestItem t = list.get(i);
				// A stored array shorter than the list leaves the remaining questions unanswered,
				// and extra entries are ignored. Stored indices are used as given, so each must be
				// -1 or a valid position in that question's answer list, or the views' mAnswer.get
				// calls will throw.
				if (storeAnswers.size() > i) {
					t.mSelectedAnswer = storeAnswers.get(i);
				}
			}
		} 		
	}
	
	/**
	 * Redraws the rows, counts answered questions, updates the progress bar and evaluate button,
	 * and saves the state. Every answer tap and every restore ends here.
	 */
	public void updateTest() {
		// invalidateViews makes visible rows rebuild, so the adapters pick up changed
		// mSelectedAnswer values.
		listView.invalidateViews();
		
		int answered = 0;
		
		Button b = (Button) findViewById(R.id.testBtnVyhodnot);
		// all starts true and is cleared by any unanswered item, so an empty list counts as
		// complete.
		boolean all = true;
		
		for (int i=0; i<list.size(); i++) {
			TestItem t = list.get(i);
			if (t.mSelectedAnswer == -1) {
				all = false;
			} else {
				answered++;
			}
		}					
		
		ProgressBar p = (ProgressBar) findViewById(R.id.testProgress);
		// The maximum is the question count and the progress is the answered count. For example,
		// 12 of 29 answered fills 12/29 of the bar.
		p.setMax(list.size());
		p.setProgress(answered);
		
		// On completion the stored answers are erased but the in-memory selections stay, and
		// the saved instance state keeps them when the activity is recreated, so evaluation
		// still works until the test is started anew.
		if (all) {								
			b.setVisibility(View.VISIBLE);
			saveAnswerState(true);						
		} else {
			// While answers are missing, the button stays hidden and the current selections are
			// saved, so leaving and returning resumes the test.
			b.setVisibility(View.GONE);
			saveAnswerState(false);
		}				
	}
	
	/**
	 * Non-static inner class, so instances can only be created through a TestActivity instance.
	 * mAnswer is the label shown to the user, and mValue is the points added by evaluateTest.
	 */
	public class TestAnswer {
		public String mAnswer;
		public int mValue;
		
		public TestAnswer(String a, int v) {
			mAnswer = a; mValue = v;
		}
	}
	
	/**
	 * One question. mSelectedAnswer is -1 while unanswered and otherwise a position in mAnswer.
	 */
	public class TestItem {
		public String mQuestion;
		public List<TestAnswer> mAnswer;		
		public int mSelectedAnswer;
		
		public boolean isOpen = false;
		
		/**
		 * Category index used only by tests 5 to 7. With the two-argument constructor it stays 0.
		 */
		public int mCat;
		
		public TestItem(String q, List<TestAnswer> a) {
			mQuestion = q; mAnswer = a; mSelectedAnswer = -1;
		}
		
		public TestItem(String q, List<TestAnswer> a, int cat) {
			mQuestion = q; mAnswer = a; mSelectedAnswer = -1;
			mCat = cat;
		}
		
		/**
		 * Returns the highest mValue among the answers. It starts from 0, so an empty list, or one
		 * where every value is 0 or less, gives 0.
		 */
		public int getMax() { int max=0; for (TestAnswer a : mAnswer) if (a.mValue > max) max=a.mValue;
			return max;
		}		
	}
	
    /**
     * ArrayAdapter that renders each question as a single row showing its question and current
     * answer. It inflates a new row on every call instead of reusing convertView.
     */
    public class QuestionListAdapter extends ArrayAdapter<TestItem>  {
        Context myContext;

        public QuestionListAdapter(Context context, int textViewResourceId, List<TestItem> objects) {
                super(context, textViewResourceId, objects);
                myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)   myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.test_item, parent, false);

                TestItem item = getItem(position);
                TextView label = (TextView)row.findViewById(R.id.item_question);                
                label.setText(Integer.toString(position+1)+". "+item.mQuestion);
                
                TextView label1 = (TextView)row.findViewById(R.id.item_answer);
                // Unanswered questions show a prompt in red in place of an answer label.
                if (item.mSelectedAnswer == -1) {
                	label1.setText(" - zvoľte odpoveď -");
                	label1.setTextColor(getResources().getColor(android.R.color.holo_red_dark));                	
                } else {
                	// The stored index must be valid for this question's answer list, or get
                	// throws.
                	TestAnswer a = item.mAnswer.get(item.mSelectedAnswer);
                	if (a != null) {
                    	label1.setText(a.mAnswer);
                	}
                }                                

                return row;
        }
    }
	
	// Expandable list: each question is a group, its answers are the children
		 public class TestItemAdapter extends BaseExpandableListAdapter
		 {

		 	/**
		 	 * Used only to obtain the layout inflater service.
		 	 */
		 	private Context _context;
		 	
		 	/**
		 	 * The same list object the activity holds, so clicks on children change the activity's
		 	 * TestItems directly.
		 	 */
		 	public List<TestItem> test_data; 
			
			public TestItemAdapter(Context context, List<TestItem> list) 
			{
				//reference data passed to adapter
				test_data=list;			
		 	
				//reference context passed to adapter
				_context=context;

			}
			
			/**
			 * Returns null. getChildView reads the answer from test_data itself, so nothing here
			 * relies on this value.
			 */
			@Override
			public Object getChild(int groupPosition, int childPosition) 
			{
			return null;
			}
			 
			/**
			 * Every child id is 0. This works because hasStableIds returns false, so the list does
			 * not rely on ids.
			 */
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}
			 
			/**
			 * Recycles convertView when given one. The click listener is set on every call so that
			 * a reused view selects the answer for its current group and child positions.
			 */
			@Override
			public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
			{
				TestItem item = test_data.get(groupPosition);
				final TestAnswer answer = item.mAnswer.get(childPosition);
				
				if (convertView==null)
				{
				final LayoutInflater inflater=(LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//inflate the child layout for elements
				convertView = inflater. inflate(R.layout.test_answer_item, null);
				}
				//reference text layout
				TextView text=(TextView) convertView.findViewById(R.id.testAnswerItem);
				text.setText(answer.mAnswer);		        
	 		    		
		    	// A clickable child handles its own tap through the listener below. That is why
		    	// isChildSelectable can return false.
		    	convertView.setClickable(true);
		    	convertView.setSelected(true);
	 		    
				convertView.setOnClickListener(new View.OnClickListener() { 
		  			 
	                public void onClick(View v) {
	                	// Stores the answer's position, not its point value. evaluateTest looks
	                	// the value up later.
	                	item.mSelectedAnswer = childPosition;
	                				   
	                	// The selection is stored first, so onItemClosed skips this question when
	                	// looking for the next unanswered one. updateTest then saves the new state
	                	// and redraws.
	                	onItemClosed(groupPosition);
	                	
	                	updateTest();
	                }//end of onClick()
		  		});

				return convertView;
			}// end of getChildView()
			 
			/**
			 * A question has as many children as it has answers, and a shared answer list gives
			 * the same count to every question of a test.
			 */
			@Override
			public int getChildrenCount(int groupPosition) {
				TestItem item = test_data.get(groupPosition);
				return item.mAnswer.size();
			}
			 
			@Override
			public Object getGroup(int groupPosition) {
			return null;
			}
			 
			@Override
			public int getGroupCount() {
			// One group per question, read from the shared list each time, so its size must not
			// change while the list is displayed.
			return test_data.size();
			}

		 	@Override
		 	public void onGroupCollapsed(int groupPosition) {      	 		
		 	super.onGroupCollapsed(groupPosition);
		 	}
		 			 	 		 	 		 	
		 	@Override
		 	public void onGroupExpanded(int groupPosition) {   
		 		 super.onGroupExpanded(groupPosition);
	         }
		 	 	 	 	 			
		 	@Override
		 	public long getGroupId(int groupPosition) {
		 	// Every group id is 0, which is acceptable only because hasStableIds returns false.
		 	return 0;
		 	}
		 	  	 		  
		 	/**
		 	 * Always inflates a fresh row, so colours and visibility start from the layout
		 	 * defaults on every call and settings from an earlier position cannot carry over.
		 	 */
		 	@Override
		 	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {						
		 		LayoutInflater inflater=(LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//inflate the group layout for headers
				convertView=inflater. inflate(R.layout.test_item, null);								 		
				
				TestItem item = test_data.get(groupPosition);
				
		 	    //reference text layout	    	
		 	    TextView item_question=(TextView) convertView.findViewById(R.id.item_question);
		 	    item_question.setText(Integer.toString(groupPosition+1)+". "+item.mQuestion);

		 	    //reference text layout
		 	    TextView item_answer=(TextView) convertView.findViewById(R.id.item_answer);
		 	    // Unanswered questions show the prompt in gray_light instead of an answer label.
		 	    if (item.mSelectedAnswer == -1) {
		 	    	item_answer.setText(" - zvoľte odpoveď -");
		 	    	item_answer.setTextColor(getResources().getColor(R.color.gray_light));                	
		 	     } else {
		 	        TestAnswer a = item.mAnswer.get(item.mSelectedAnswer);
		 	        if (a != null) {
			 	    	item_answer.setText(a.mAnswer);	
			 	    }
		 	    }
		 	    
		 	   // An expanded group hides the answer line because its answers are listed below it.
		 	   // A collapsed, unanswered group also grays its question text.
		 	   if(listView.isGroupExpanded(groupPosition)){
		 		  item_answer.setVisibility(View.GONE);
	            	}
	            	else{
	            	if(item.mSelectedAnswer == -1) {
	            		item_question.setTextColor(getResources().getColor(R.color.gray_light));
	            	}
	            	}	    
				return convertView;
		 	}// end of getGroupView

		 	@Override
			public boolean hasStableIds() {
				// Returning false tells the list not to use the ids above, which are all 0.
				return false;
			}

		 	@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) 
			{
				  // Returning false keeps the list's own child-click handling out of the way, so
				  // the listener set in getChildView handles the tap.
				  return false;
			}

		 }// end of TestItemAdapter
}
