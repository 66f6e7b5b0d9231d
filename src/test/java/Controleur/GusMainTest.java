/*
 * Drives the program started by GusMain.main in this JVM, with no server behind Const.serveur. It
 * covers the login window, the switch to registration and back, the header's drag and full-screen
 * button, and the G+U+S shortcut. The tests run in their Order and share the running program and
 * the static GusConnexion.fenetre, which test 3 replaces with a new window. Test 6 starts a
 * separate JVM running this class's main to see the close button end the program. Tests 7 and 8
 * check how a conversation id is built and what a notification request carries.
 */
package Controleur;

import static Controleur.Outils.attendre;
import static Controleur.Outils.cliquer;
import static Controleur.Outils.icone;
import static Controleur.Outils.inscription;
import static Controleur.Outils.label;
import static Controleur.Outils.souris;
import static Controleur.Outils.trouver;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import Modele.Contact;
import Modele.Session;

import Vue.Elements.GusWindowHeader;
import Vue.GusConnexion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Le programme lancé par GusMain.main, sans serveur : fenêtre de connexion, navigation, en-tête et
 * raccourci G+U+S.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GusMainTest {

  @BeforeAll
  static void demarrer() throws Exception {
    // Aucun serveur n'écoute sur ce port.
    try(ServerSocket s = new ServerSocket(0)) {
      // The socket only holds a free port long enough to read its number. It is closed when the
      // try ends, so requests to this address are refused.
      Const.serveur = "http://localhost:" + s.getLocalPort() + "/gus";
    }
    GusMain.main(new String[0]);
    attendre("fenêtre de connexion", () -> GusConnexion.fenetre.isShowing());
  }

  @Test @Order(1)
  void demarrageOuvreLaConnexionEtLanceLesTroisThreads() {
    // The title is "Connexion - " followed by Const.nomProgramme.
    assertEquals("Connexion - " + Const.nomProgramme, GusConnexion.fenetre.getTitle());
    Set<String> methodes = new HashSet<String>();
    // Collects class.method for every frame of every live thread. Finding a manager's run method
    // there means its thread was started and is still running.
    for(StackTraceElement[] pile : Thread.getAllStackTraces().values()) {
      for(StackTraceElement e : pile) methodes.add(e.getClassName() + "." + e.getMethodName());
    }
    assertTrue(methodes.contains("Controleur.GusRequeteManager.run"));
    assertTrue(methodes.contains("Controleur.GusNotifManager.run"));
    assertTrue(methodes.contains("Controleur.GusImageManager.run"));
  }

  @Test @Order(2)
  void connexionSansServeurAfficheLErreur() throws Exception {
    // Only the login is filled in; with the server unreachable, the error shown must still be the
    // connection one.
    GusConnexion.fenetre.saisiePseudo.setText("alice");
    cliquer(GusConnexion.fenetre, "Connexion");
    // The panel must then hold five components, the error label among them.
    attendre("erreur de serveur", () -> label(GusConnexion.contenuConnexion, "Connexion au serveur impossible.") != null
        && GusConnexion.contenuConnexion.getComponentCount() == 5);
  }

  @Test @Order(3)
  void inscriptionPuisRetourALaConnexion() throws Exception {
    GusConnexion connexion = GusConnexion.fenetre;
    cliquer(connexion, "Inscription");
    attendre("fenêtre d'inscription", () -> inscription() != null);
    // Opening registration disposes of the login window.
    assertTrue(! connexion.isDisplayable());

    cliquer(inscription(), "Se connecter");
    // Going back builds a new GusConnexion, so the static field must point to another object, and
    // the registration window must no longer be shown.
    attendre("nouvelle fenêtre de connexion", () -> GusConnexion.fenetre != connexion && GusConnexion.fenetre.isShowing());
    assertTrue(inscription() == null);
  }

  @Test @Order(4)
  void enTeteDeplaceBasculeLePleinEcranEtRevient() throws Exception {
    GusConnexion f = GusConnexion.fenetre;
    GusWindowHeader entete = trouver(f.getContentPane(), GusWindowHeader.class).get(0);
    Point avant = f.getLocation();
    // Press at (40,10) in the header, then drag to (140,60), with screen coordinates counted from
    // the window origin. The window must move by the difference: 100 to the right and 50 down.
    souris(entete, MouseEvent.MOUSE_PRESSED, 40, 10, avant.x + 40, avant.y + 10);
    souris(entete, MouseEvent.MOUSE_DRAGGED, 140, 60, avant.x + 140, avant.y + 60);
    assertEquals(new Point(avant.x + 100, avant.y + 50), f.getLocation());

    JLabel redim = icone(f.getContentPane(), Const.iconRedim);
    // Each press on the resize icon flips Const.pleinEcran. The first press gives the window the
    // size of the screen, and the second brings it back to 853x480.
    souris(redim, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 0);
    assertTrue(Const.pleinEcran);
    // Sous X, la taille d'une fenêtre visible est confirmée plus tard par le serveur d'affichage.
    attendre("plein écran", () -> f.getSize().equals(Toolkit.getDefaultToolkit().getScreenSize()));
    souris(redim, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 0);
    assertTrue(! Const.pleinEcran);
    attendre("taille réduite", () -> f.getSize().equals(new Dimension(853, 480)));
  }

  @Test @Order(5)
  void gusRedessineLaConnexionEnNouvellesCouleurs() throws Exception {
    Color avant = Const.fondBoutons;
    JTextField saisie = GusConnexion.fenetre.saisiePseudo;
    // The shortcut rebuilds the login window. Its input field is a new, shown component whose
    // border takes the current couleurBordSaisie.
    Outils.gus(GusConnexion.fenetre);
    assertTrue(! avant.equals(Const.fondBoutons));
    assertNotSame(saisie, GusConnexion.fenetre.saisiePseudo);
    assertTrue(GusConnexion.fenetre.saisiePseudo.isShowing());
    assertEquals(Const.couleurBordSaisie, ((MatteBorder) GusConnexion.fenetre.saisiePseudo.getBorder()).getMatteColor());
  }

  @Test @Order(6)
  void fermerTermineLeProgramme() throws Exception {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // The child JVM uses the same class path and runs main below; inheritIO shows its output with
    // the test's.
    Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), GusMainTest.class.getName())
        .inheritIO().start();
    // The child must end by itself within 60 s with exit code 0. If it is still running after
    // that, it is killed so that no process is left behind.
    boolean fini = p.waitFor(60, TimeUnit.SECONDS);
    if(! fini) p.destroyForcibly();
    assertTrue(fini);
    assertEquals(0, p.exitValue());
  }

  @Test @Order(7)
  void lesDeuxComptesConstruisentLeMemeIdentifiantDeConversation() {
    // With current user 7, the smaller id comes first in both cases: contact 3 gives "3,7," and
    // contact 9 gives "7,9,".
    Session.set_id_utilisateur("7");
    assertEquals("3,7,", new Contact(3, "petit", "default", 0).getConv().getId_conv());
    assertEquals("7,9,", new Contact(9, "grand", "default", 1).getConv().getId_conv());
  }

  @Test @Order(8)
  void chaqueDemandeDeNotificationsPorteUneSeuleSession() throws Exception {
    // A concurrent list, since the HTTP handler adds bodies on the server's threads while attendre
    // reads them on the Swing thread.
    List<String> corps = new CopyOnWriteArrayList<String>();
    HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    s.createContext("/gus", e -> {
      corps.add(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // Every reply hands out the session "s" for user 7, with no notifications.
      byte[] r = "{\"session\":\"s\",\"utilisateur\":\"7\",\"notifications\":[]}".getBytes(StandardCharsets.UTF_8);
      e.sendResponseHeaders(200, r.length);
      e.getResponseBody().write(r);
      e.close();
    });
    s.start();
    // The running program is switched to this server and given user 7; requests are then expected
    // to arrive without any action in the window.
    Const.serveur = "http://localhost:" + s.getAddress().getPort() + "/gus";
    Session.set_id_utilisateur("7");
    attendre("trois demandes", () -> corps.size() >= 3);
    s.stop(0);
    // By the third request the program holds the session "s" from an earlier reply. The body must
    // name it once, after the action, in the form Requeteur.post joins them.
    assertEquals("action=notifications&session=s", corps.get(2));
  }

  /** Programme lancé par fermerTermineLeProgramme : clique sur le bouton de fermeture. */
  public static void main(String[] args) throws Exception {
    GusMain.main(args);
    attendre("fenêtre de connexion", () -> GusConnexion.fenetre.isShowing());
    // Clicking the close icon must be enough to end this JVM; the parent test reads the result
    // from the exit code.
    souris(icone(GusConnexion.fenetre.getContentPane(), Const.iconFermer), MouseEvent.MOUSE_CLICKED, 5, 5, 0, 0);
  }
}
