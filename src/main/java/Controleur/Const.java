package Controleur;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Random;

import javax.swing.ImageIcon;

/**
 * Constantes de l'application : couleurs, polices, icônes, dimensions et adresses du serveur. Les
 * couleurs ne sont pas finales : randomColor() en tire de nouvelles.
 */
public class Const {
  /** Nom affiché dans le titre des fenêtres. */
  public static String nomProgramme = "Gus";

  /** Adresse de l'unique point d'entrée du serveur de discussion (réglage gus.serveur). */
  public static String serveur = System.getProperty("gus.serveur", "http://localhost:8080/gus");
  /** Préfixe de l'adresse des fichiers d'avatar (réglage gus.avatar_url). */
  public static String avatar_url = System.getProperty("gus.avatar_url", "http://localhost:8080/avatars/");

  /** Mode plein écran, basculé par le bouton de redimensionnement de l'en-tête. */
  public static boolean pleinEcran = false;
  /** Largeur des messages dans la fenêtre de 853x480. */
  public static int largeurConversationReduite = 600;
  /** Largeur des messages en plein écran, calculée selon l'écran au chargement. */
  public static int largeurConversationAgrandie = 1000;

  //---couleurs---
  public static Color fondFenetre = new Color(255, 255, 255);
  public static Color fondFenetre2 = new Color(245, 245, 245);
  public static Color fondFenetre3 = new Color(235, 240, 246);
  public static Color fondBoutons = new Color(215, 225, 240);
  public static Color fondContactSelect = new Color(200, 218, 240);
  public static Color fondHeaderWindow = new Color(40, 60, 90);
  public static Color fondScroll = new Color(240, 240, 240);
  public static Color hoverContact = new Color(230, 238, 248);
  public static Color couleurBordInterne = new Color(210, 210, 210);
  public static Color couleurOmbreInterne = new Color(190, 190, 190);
  public static Color couleurBordSaisie = new Color(150, 170, 200);
  public static Color texteBouton = new Color(30, 40, 60);
  public static Color texteDate = new Color(130, 130, 130);
  public static Color texteErreur = new Color(200, 40, 40);
  public static Color texteHeaderWindow = new Color(255, 255, 255);
  public static Color texteMessage = new Color(30, 30, 30);
  public static Color texteNotif = new Color(220, 120, 0);
  public static Color textePseudoSession = new Color(40, 110, 200);
  public static Color textePseudoUtilisateur = new Color(40, 150, 80);
  public static Color texteValide = new Color(40, 150, 60);

  //---polices---
  public static Font policeTitre = new Font(Font.SANS_SERIF, Font.BOLD, 20);
  public static Font policeContact = new Font(Font.SANS_SERIF, Font.BOLD, 16);
  public static Font policeHeaderWindow = new Font(Font.SANS_SERIF, Font.PLAIN, 13);
  public static Font policeConversation = new Font(Font.SANS_SERIF, Font.PLAIN, 14);
  public static Font policeNotif = new Font(Font.SANS_SERIF, Font.BOLD, 13);

  //---icônes, chargées par imagesEtInitialisation()---
  public static ImageIcon iconDefaut;
  public static ImageIcon iconLoad;
  public static ImageIcon iconContact;
  public static ImageIcon iconEnLigne;
  public static ImageIcon iconRedim;
  public static ImageIcon iconFermer;
  public static ImageIcon iconFenetre;

  private static Random hasard = new Random();

  /**
   * Charge les icônes et calcule la largeur des messages en plein écran. Appelée avant l'ouverture
   * de la première fenêtre.
   */
  public void imagesEtInitialisation() {
    iconDefaut = image("defaut.png");
    iconLoad = image("chargement.png");
    iconContact = image("contact.png");
    iconEnLigne = image("en_ligne.png");
    iconRedim = image("redim.png");
    iconFermer = image("fermer.png");
    iconFenetre = image("fenetre.png");

    // La liste des contacts occupe environ 250 pixels à gauche de la conversation.
    largeurConversationAgrandie = Toolkit.getDefaultToolkit().getScreenSize().width - 250;
  }

  private static ImageIcon image(String nom) {
    return new ImageIcon(Const.class.getResource("/images/" + nom));
  }

  /**
   * Tire une nouvelle couleur au hasard pour chaque couleur de l'application.
   */
  public static void randomColor() {
    fondFenetre = couleurHasard();
    fondFenetre2 = couleurHasard();
    fondFenetre3 = couleurHasard();
    fondBoutons = couleurHasard();
    fondContactSelect = couleurHasard();
    fondHeaderWindow = couleurHasard();
    fondScroll = couleurHasard();
    hoverContact = couleurHasard();
    couleurBordInterne = couleurHasard();
    couleurOmbreInterne = couleurHasard();
    couleurBordSaisie = couleurHasard();
    texteBouton = couleurHasard();
    texteDate = couleurHasard();
    texteErreur = couleurHasard();
    texteHeaderWindow = couleurHasard();
    texteMessage = couleurHasard();
    texteNotif = couleurHasard();
    textePseudoSession = couleurHasard();
    textePseudoUtilisateur = couleurHasard();
    texteValide = couleurHasard();
  }

  private static Color couleurHasard() {
    return new Color(hasard.nextInt(256), hasard.nextInt(256), hasard.nextInt(256));
  }
}
