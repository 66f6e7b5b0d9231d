/*
 * Runs the whole program against a ServeurChat started in the same JVM. alice is driven through
 * the windows, while bob and carol are played by posting form requests straight to the server. The
 * tests run in their Order and build on each other: the accounts from tests 1 and 2, bob's
 * session, the open messenger window and the messages sent all carry over, so no test can run
 * alone. Window state is read through static fields such as GusConnexion.fenetre and
 * GusMessenger.divListeContact. Every check goes through attendre because the program answers on
 * its own threads.
 */
package Controleur;

import static Controleur.Outils.attendre;
import static Controleur.Outils.cliquer;
import static Controleur.Outils.edt;
import static Controleur.Outils.icone;
import static Controleur.Outils.inscription;
import static Controleur.Outils.label;
import static Controleur.Outils.souris;
import static Controleur.Outils.trouver;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Serveur.ServeurChat;

import Vue.Elements.GusContact;
import Vue.Elements.GusMessage;
import Vue.GusConnexion;
import Vue.GusInscription;
import Vue.GusMessenger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Le programme lancé par GusMain.main contre le serveur de remplacement : alice passe par les
 * fenêtres, bob et carol sont joués en postant au serveur.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DiscussionTest {

  private static ServeurChat serveur;
  /**
   * Session returned by bob's connection in test 2; later posts carry it so that they are counted
   * as bob's.
   */
  private static String sessionBob;
  /**
   * Long enough to wrap over several lines at the conversation width, which test 5 checks through
   * the message height.
   */
  private static final String LONG = "Bonjour alice, voici un message assez long pour qu'il ne tienne pas sur une seule ligne de la conversation";

  @BeforeAll
  static void demarrer() throws Exception {
    // Avatar folder holding a plain red 40x40 bob.png, so that test 4 can recognise bob's avatar
    // by the colour of one pixel.
    File avatars = Files.createTempDirectory("avatars").toFile();
    BufferedImage rouge = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    Graphics g = rouge.getGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 40, 40);
    ImageIO.write(rouge, "png", new File(avatars, "bob.png"));

    // Port 0 lets the system choose a free port, which port() reads back for the two addresses
    // below.
    serveur = new ServeurChat(0, avatars);
    serveur.demarrer();
    // Both addresses are set before GusMain.main so that the program talks to this server from its
    // first request.
    Const.serveur = "http://localhost:" + serveur.port() + "/gus";
    Const.avatar_url = "http://localhost:" + serveur.port() + "/avatars/";
    GusMain.main(new String[0]);
    attendre("fenêtre de connexion", () -> GusConnexion.fenetre.isShowing());
  }

  @AfterAll
  static void arreter() {
    serveur.arreter();
  }

  @Test @Order(1)
  void inscriptionAfficheLeMessageDeChaqueCas() throws Exception {
    cliquer(GusConnexion.fenetre, "Inscription");
    attendre("fenêtre d'inscription", () -> inscription() != null);
    GusInscription i = inscription();
    // Each case gives its own message. The successful registration must come before the duplicate
    // one, and it creates the alice account that test 2 logs in with.
    valider(i, "", "", "", "Remplissez tous les champs.");
    valider(i, "alice", "secret", "autre", "Les mot de passe doivent être identiques.");
    valider(i, "alice", "secret", "secret", "Inscription réussite.");
    valider(i, "alice", "secret", "secret", "Ce nom d'utilisateur est déjà pris.");
  }

  @Test @Order(2)
  void connexionRefuseLeMauvaisMotDePassePuisOuvreLaMessagerie() throws Exception {
    cliquer(inscription(), "Se connecter");
    attendre("fenêtre de connexion", () -> GusConnexion.fenetre.isShowing());
    // Registered after alice, bob and carol are expected to get ids 2 and 3, which the
    // conversation id "1,2," used in test 5 relies on.
    poster("action", "inscription", "login", "bob", "password", "b", "password2", "b");
    poster("action", "inscription", "login", "carol", "password", "c", "password2", "c");
    // Only bob connects here, so when test 3 reads the contacts bob has an active session and
    // carol has none.
    sessionBob = poster("action", "connexion", "login", "bob", "password", "b").getString("session");

    GusConnexion connexion = GusConnexion.fenetre;
    connexion.saisiePseudo.setText("alice");
    connexion.saisiePswd.setText("mauvais");
    cliquer(connexion, "Connexion");
    // A wrong password must show the refusal label inside the login window.
    attendre("refus", () -> label(GusConnexion.contenuConnexion, "Nom d'utilisateur ou mot de passe incorrecte.") != null);

    connexion.saisiePswd.setText("secret");
    cliquer(connexion, "Connexion");
    attendre("messagerie", () -> GusMessenger.fenetre != null && GusMessenger.fenetre.isShowing());
    // A successful login disposes of the login window rather than only hiding it.
    assertTrue(! connexion.isDisplayable());
  }

  @Test @Order(3)
  void contactsEnLigneDabordEtRedessinesQuandIlsSeConnectent() throws Exception {
    // Two contacts: the logged-in user alice is not listed.
    attendre("bob et carol", () -> contacts().size() == 2);
    List<GusContact> c = contacts();
    assertEquals("bob", c.get(0).utilisateur.getLogin());
    assertTrue(enLigne(c.get(0)));
    assertEquals("carol", c.get(1).utilisateur.getLogin());
    // carol is registered but has not connected, so her entry has no online icon.
    assertTrue(! enLigne(c.get(1)));

    poster("action", "connexion", "login", "carol", "password", "c");
    // Connecting carol by a post must bring the online icon onto her entry without any action in
    // the window.
    attendre("carol en ligne", () -> enLigne(contacts().get(1)));
  }

  @Test @Order(4)
  void avatarDuDossierAffiche() throws Exception {
    // The avatar is the first component of the contact. Its icon is painted into a 35x35 image,
    // and the centre pixel (17,17) must be red. The check is retried because another icon can be
    // shown until the avatar has been fetched.
    attendre("avatar rouge de bob", () -> {
      JLabel avatar = (JLabel) contacts().get(0).getComponent(0);
      BufferedImage rendu = new BufferedImage(35, 35, BufferedImage.TYPE_INT_RGB);
      avatar.getIcon().paintIcon(avatar, rendu.getGraphics(), 0, 0);
      return rendu.getRGB(17, 17) == Color.RED.getRGB();
    });
  }

  @Test @Order(5)
  void notificationPuisOuvertureDeLaConversation() throws Exception {
    // bob writes in the alice and bob conversation. Its id puts the smaller user id first, each id
    // followed by a comma, as GusMainTest checks.
    poster("action", "envoyer_message", "conv", "1,2,", "message", LONG, "session", sessionBob);
    GusContact bob = contacts().get(0);
    // An unread message shows by switching the contact's name label to policeNotif.
    attendre("bob en notification", () -> label(bob, "bob").getFont().equals(Const.policeNotif));

    // A click at (5,5) inside the entry opens the conversation with bob.
    souris(bob, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 0);
    attendre("message de bob", () -> messages().size() == 1);
    assertSame(bob.utilisateur, GusMessenger.selected);
    assertEquals(Const.fondContactSelect, bob.getBackground());
    // The conversation header must show bob's name in policeContact.
    assertTrue(trouver(GusMessenger.fenetre.getContentPane(), JLabel.class).stream()
        .anyMatch(l -> "bob".equals(l.getText()) && l.getFont().equals(Const.policeContact)));

    GusMessage m = messages().get(0);
    assertEquals(LONG, m.m.contenu);
    assertNotNull(label(m, "bob"));
    // The date label reads like "à 14:05h".
    assertTrue(trouver(m, JLabel.class).stream().anyMatch(l -> l.getText().matches("à \\d+:\\d+h")));
    // Une ligne d'en-tête et au moins deux lignes de texte.
    assertTrue(m.getPreferredSize().height >= 3 * GusMessage.hauteur);
    // Opening the conversation marks it as read, and the name goes back to policeHeaderWindow.
    attendre("notification lue", () -> label(bob, "bob").getFont().equals(Const.policeHeaderWindow));
  }

  @Test @Order(6)
  void envoiParBoutonEtParEntreeMaisPasVide() throws Exception {
    // Changes to the text field go through edt so that they run on the Swing thread.
    edt(() -> GusMessenger.saisieMessage.setText("Salut bob"));
    cliquer(GusMessenger.fenetre, "Envoyer");
    attendre("message envoyé", () -> messages().size() == 2 && dernier().m.contenu.equals("Salut bob"));
    assertNotNull(label(dernier(), "alice"));

    // Enter is sent as a single KEY_PRESSED event on the input field; sending must not need the
    // button.
    edt(() -> {
      GusMessenger.saisieMessage.setText("Par Entrée");
      GusMessenger.saisieMessage.dispatchEvent(new KeyEvent(GusMessenger.saisieMessage, KeyEvent.KEY_PRESSED,
          System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    attendre("message par Entrée", () -> messages().size() == 3 && dernier().m.contenu.equals("Par Entrée"));

    // An empty input must send nothing.
    edt(() -> GusMessenger.saisieMessage.setText(""));
    cliquer(GusMessenger.fenetre, "Envoyer");
    // There is no state to wait for here, so the test sleeps 2.5 s to give a wrong send time to
    // arrive before counting.
    Thread.sleep(2500);
    assertEquals(3, messages().size());
    // Asking from bob's side with dernier_message 0 returns every message of the conversation. A
    // count of 3 shows the empty text never reached the server either.
    assertEquals(3, poster("action", "conversation", "conv", "1,2,", "dernier_message", "0", "session", sessionBob)
        .getJSONArray("conversation").length());
  }

  @Test @Order(7)
  void messageRecuDansLaConversationOuverte() throws Exception {
    poster("action", "envoyer_message", "conv", "1,2,", "message", "Réponse de bob", "session", sessionBob);
    // A message from bob in the conversation that is already open must be appended at the end,
    // with bob as its author.
    attendre("réponse de bob", () -> dernier().m.contenu.equals("Réponse de bob") && label(dernier(), "bob") != null);
  }

  @Test @Order(8)
  void gusRedessineLaMessagerieEnNouvellesCouleurs() throws Exception {
    Color avant = Const.fondFenetre;
    JPanel liste = GusMessenger.divListeContact;
    // G, U and S pressed together give every colour a new random value and rebuild the messenger.
    // The contact panel is then a new object painted with the new fondFenetre, and the two
    // contacts are loaded again.
    Outils.gus(GusMessenger.fenetre);
    assertNotEquals(avant, Const.fondFenetre);
    assertNotSame(liste, GusMessenger.divListeContact);
    assertEquals(Const.fondFenetre, GusMessenger.divListeContact.getBackground());
    attendre("contacts remis", () -> contacts().size() == 2);
  }

  /** Requête d'un autre compte que celui des fenêtres, postée au serveur. */
  private static JSONObject poster(String... clefsValeurs) throws Exception {
    ArrayList<String> clefs = new ArrayList<String>();
    ArrayList<String> valeurs = new ArrayList<String>();
    // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
    // last key.
    for(int i = 0; i < clefsValeurs.length; i += 2) {
      clefs.add(clefsValeurs[i]);
      valeurs.add(clefsValeurs[i + 1]);
    }
    // The reply body is parsed as one JSON object.
    return new JSONObject(Requeteur.post(Const.serveur, clefs, valeurs));
  }

  private static void valider(GusInscription i, String login, String pswd, String pswd2, String attendu) throws Exception {
    i.saisiePseudo.setText(login);
    i.saisiePswd.setText(pswd);
    i.resaisiePswd.setText(pswd2);
    cliquer(i, "Valider");
    // The result message is expected as the seventh component of the registration panel. The wait
    // only ends when its text is the one for this case.
    attendre(attendu, () -> GusInscription.contenuInscription.getComponentCount() == 7
        && attendu.equals(((JLabel) GusInscription.contenuInscription.getComponent(6)).getText()));
  }

  private static List<GusContact> contacts() {
    // Contacts in the order they appear in the list panel.
    return trouver(GusMessenger.divListeContact, GusContact.class);
  }

  private static boolean enLigne(GusContact c) {
    // Online means the entry holds a label with the very icon object Const.iconEnLigne.
    return icone(c, Const.iconEnLigne) != null;
  }

  private static List<GusMessage> messages() {
    return trouver(GusMessenger.divConversationMessages, GusMessage.class);
  }

  private static GusMessage dernier() {
    List<GusMessage> m = messages();
    // Throws on an empty list; inside attendre that only counts as not yet.
    return m.get(m.size() - 1);
  }
}
