/*
 * Builds the main chat window, with the contact list on the west and the selected conversation in
 * the centre. Nearly all of its state and methods are static, so other code can call
 * afficherContact, afficherConversation or ajouterMessage without holding an instance. Building
 * the contact panel only queues a "contacts" request; the list is filled when afficherContact is
 * called later. The conversation side depends on selected: with no contact it shows a prompt,
 * otherwise a header, the messages and an input bar. importerMessages, envoyer and contacts all
 * send work by adding Requete objects to GusRequeteManager.
 */
package Vue;

import Controleur.Const;
import Controleur.GusRequeteManager;

import Modele.Contact;
import Modele.Conversation;
import Modele.Message;
import Modele.Requete;

import Vue.Elements.GusButton;
import Vue.Elements.GusIconTitre;
import Vue.Elements.GusMessage;
import Vue.Elements.GusScrollPane;
import Vue.Elements.GusTextField;
import Vue.Elements.GusWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GusMessenger extends GusWindow {
  //---variable static---
  //pour afficher la conversation
  public static GusMessenger fenetre;
  /**
   * When null, divConversation shows a prompt. divConvesationHeader and a non-empty envoyer both
   * call methods on it, so they require it to be set.
   */
  public static Contact selected = null;//conservé le contact qui a été selectionné pour afficher sa conversation
  /**
   * Set to true by the constructor.
   */
  public static boolean courant = false;
  //pour la liste des contacts
  private static JPanel mainDivContact;
  /**
   * The conversation panels are created once, when the class loads, and reused across windows and
   * rebuilds; only their contents are cleared. The contact panels, by contrast, are recreated on
   * every divContact call.
   */
  private static JPanel mainDivConversation = new JPanel();
  public static JPanel divListeContact;
  //pour la conversation sélectionné
  private static JPanel divConversationHeader = new JPanel();
  public static JPanel divConversationMessages = new JPanel();
  private static JPanel divConversationSaisie = new JPanel();
  /**
   * Wraps divConversationMessages, so scrollEnBas moves this pane's viewport.
   */
  public static GusScrollPane divScrollMessages = new GusScrollPane(divConversationMessages);
  public static GusTextField saisieMessage = new GusTextField();

  //---constructeur---
  public GusMessenger(){
    super(Const.nomProgramme);
    fenetre = this;
    this.courant = true;
    fenetreContenu.setLayout(new BorderLayout());
    // Both halves are built here and rebuilt by the G+U+S key handler below, which works the same
    // way as in the login window.
    fenetreContenu.add(divContact(), BorderLayout.WEST);
    fenetreContenu.add(divConversation(), BorderLayout.CENTER);
    addKeyListener(new KeyListener() {
      boolean G =false;
      boolean U =false;
      boolean S =false;


      public void keyTyped(KeyEvent k){}
      public void keyReleased(KeyEvent k){
        if((""+k.getKeyChar()).toUpperCase().equals("G"))G=false;
        if((""+k.getKeyChar()).toUpperCase().equals("U"))U=false;
        if((""+k.getKeyChar()).toUpperCase().equals("S"))S=false;
      }
      public void keyPressed(KeyEvent k){
        if((""+k.getKeyChar()).toUpperCase().equals("G"))G=true;
        if((""+k.getKeyChar()).toUpperCase().equals("U"))U=true;
        if((""+k.getKeyChar()).toUpperCase().equals("S"))S=true;
        if(G && U && S){
          Const.randomColor();
          fenetreContenu.removeAll();
          fenetreContenu.add(divContact(), BorderLayout.WEST);
          fenetreContenu.add(divConversation(), BorderLayout.CENTER);
          fenetreContenu.revalidate();
          fenetreContenu.repaint();
        }
      }
    });
    setFocusable(true);
    requestFocus();
    redimentionner();
    fenetreContenu.revalidate();
  }

  //---methodes non static---
  private JPanel divContact(){ //met en place le div des contacts
    mainDivContact = new JPanel();

    mainDivContact.setLayout(new BorderLayout());
    mainDivContact.setBackground(Const.fondFenetre);
    mainDivContact.setBorder(BorderFactory.createMatteBorder(0,0,0,1,Const.couleurBordInterne));

    mainDivContact.add(new GusIconTitre("Contacts / Salons", Const.iconContact), BorderLayout.NORTH);

    // The title is added first (component 0) and the scroll pane second (component 1).
    // afficherContact relies on index 1 being this scroll pane.
    mainDivContact.add(new GusScrollPane(divListeContact()), BorderLayout.CENTER);

    return mainDivContact;
  }

  public static JPanel divConversation(){ //met en place le div de la conversation
    // The panel is cleared first so repeated calls do not stack content. In the else branch,
    // GridBagLayout centres the single prompt label.
    mainDivConversation.removeAll();
    if(selected!=null){
      mainDivConversation.setBackground(Const.fondFenetre);

      mainDivConversation.setLayout(new BorderLayout());
      divConversationHeader.setBackground(Const.fondFenetre3);
      divConversationMessages.setBackground(Const.fondFenetre);
      divConversationSaisie.setBackground(Const.fondFenetre2);

      divConversationHeader.setBorder(BorderFactory.createMatteBorder(0,0,2,0,Const.couleurOmbreInterne));
      divConversationSaisie.setBorder(BorderFactory.createMatteBorder(1,0,0,0,Const.couleurBordInterne));

      // The header and input bar are refilled before they are attached to the BorderLayout.
      divConvesationHeader();
      divConversationSaisie();

      mainDivConversation.add(divConversationHeader, BorderLayout.NORTH);
      mainDivConversation.add(divScrollMessages, BorderLayout.CENTER);
      mainDivConversation.add(divConversationSaisie, BorderLayout.SOUTH);

      mainDivConversation.revalidate();
      mainDivConversation.repaint();
    }else{
      mainDivConversation.setLayout(new GridBagLayout());
      JLabel message = new JLabel("Sélectionnez un contact ou un salon...");
      message.setFont(Const.policeTitre);
      mainDivConversation.add(message);

    }

    return mainDivConversation;
  }

  private JPanel divListeContact(){ //met en place la liste des contact
    divListeContact = new JPanel();

    divListeContact.setBackground(Const.fondFenetre);

    // This only queues the request, so the list starts empty and is filled later by
    // afficherContact.
    contacts(); //récupere la liste des Contact

    return divListeContact;
  }

  public static void afficherContact(){ //affiche les contact dans le div responsable ( divListeContact static )
    // Does nothing until divListeContact has been built, so it is harmless to call before the
    // window exists.
    if(divListeContact != null){
      // The scroll position is saved before the list is rebuilt and restored afterwards, so a
      // refresh does not jump the view.
      Point position = ((GusScrollPane)mainDivContact.getComponent(1)).getViewport().getViewPosition();//conserve la position du scroll bar

      divListeContact.removeAll();
      // One row per contact, online contacts first. For example, 3 online and 2 offline give 5
      // rows: indices 0 to 2 online, 3 to 4 offline. If both lists are empty the grid has 0 rows
      // and 1 column.
      divListeContact.setLayout(new GridLayout(Contact.listeUtilisateursEnLigne.size()+Contact.listeUtilisateursHorsLigne.size(),1));

      for(int i=0; i<Contact.listeUtilisateursEnLigne.size(); i++){
        divListeContact.add(Contact.listeUtilisateursEnLigne.get(i).getBoutonContact());
      }
      // contact hors ligne
      for(int i=0; i<Contact.listeUtilisateursHorsLigne.size(); i++){
        divListeContact.add(Contact.listeUtilisateursHorsLigne.get(i).getBoutonContact());
      }

      ((GusScrollPane)mainDivContact.getComponent(1)).getViewport().setViewPosition(position);//donne la nouvelle position pour refaire le scroll

      divListeContact.revalidate();
      divListeContact.repaint();
    }
  }

  public static void divConversationSaisie(){
    divConversationSaisie.removeAll();
    divConversationSaisie.setLayout(new FlowLayout());

    divConversationSaisie.add(saisieMessage);
    // Fixed input size of 420 by 38 pixels. The text is cleared on every rebuild of the bar.
    saisieMessage.setPreferredSize(new Dimension(420, 38));
    saisieMessage.setText("");

    // Pressing Enter sends the message just as the Envoyer button does.
    saisieMessage.addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent touche){}
      public void keyReleased(KeyEvent touche){}
      public void keyPressed(KeyEvent k){
        if(k.getKeyCode()==KeyEvent.VK_ENTER){
          envoyer();
        }
      }

    });

    GusButton envoyer = new GusButton("Envoyer");
    envoyer.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent evenement){
        envoyer();
      }
    });

    divConversationSaisie.add(envoyer);

    divConversationSaisie.revalidate();
    divConversationSaisie.repaint();
  }

  public static void divConvesationHeader(){
    divConversationHeader.removeAll();
    divConversationHeader.setLayout(new FlowLayout());

    // Needs selected to be non-null; divConversation only calls this in that case.
    JLabel nomContact = new JLabel(selected.getLogin());
    nomContact.setFont(Const.policeContact);
    nomContact.setForeground(Const.texteBouton);
    nomContact.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));

    divConversationHeader.add(nomContact);
  }

  public static void afficherConversation(){
    if(selected == null)
      return;
    Conversation c = selected.getConv();

    divConversationMessages.removeAll();
    divConversationMessages.setLayout(new BoxLayout(divConversationMessages, BoxLayout.PAGE_AXIS));

    int tailleDiv;
    // Each message bubble is built with the width that matches the full-screen flag.
    if(Const.pleinEcran){
      tailleDiv = Const.largeurConversationAgrandie;
    }else{
      tailleDiv = Const.largeurConversationReduite;
    }

    for(int i=0; i<c.getMessages().size(); i++){
      divConversationMessages.add(new GusMessage(c.getMessages().get(i), tailleDiv));
    }

    divConversationMessages.revalidate();
    divConversationMessages.repaint();
  }

  public static void scrollEnBas(){
    // Sets the view's y to the full preferred height of the message panel, which moves the view to
    // the end of the messages.
    divScrollMessages.getViewport().setViewPosition(new Point(0,(int)divConversationMessages.getPreferredSize().getHeight()));
  }

  public static void importerMessages(Contact u){
    // A request is sent only when the conversation was never loaded or has a notification.
    // dernier_message carries getDernier_id as a decimal string, for example 42 becomes "42".
    if(!u.getConv().isDejaCharge() || u.getConv().isNotif()){

      //envoyer la requete d'import des message
      ArrayList<String> clefs = new ArrayList<String>();
      ArrayList<String> valeurs = new ArrayList<String>();
      clefs.add("action"); valeurs.add("conversation");
      clefs.add("conv"); valeurs.add(u.getConv().getId_conv());
      clefs.add("dernier_message"); valeurs.add(Integer.toString(u.getConv().getDernier_id()));
      Requete r = new Requete(clefs, valeurs);
      // The contact is attached to the request through objet.
      r.objet = u;

      GusRequeteManager.ajouterRequete(r);

      // Marked as loaded as soon as the request is queued, so a second call before any reply
      // queues nothing unless the notification flag is set.
      u.getConv().setDejaCharge(true);
    }
  }

  public static void envoyer(){
    // The field is cleared before the check. Empty text sends nothing, but text made only of
    // spaces is sent.
    String message = saisieMessage.getText();
    saisieMessage.setText("");
    if(!message.equals("")){
      //envoyer la requete d'envoie de message
      ArrayList<String> clefs = new ArrayList<String>();
      ArrayList<String> valeurs = new ArrayList<String>();
      clefs.add("action"); valeurs.add("envoyer_message");
      clefs.add("conv"); valeurs.add(selected.getConv().getId_conv());
      clefs.add("message"); valeurs.add(message);
      Requete r = new Requete(clefs, valeurs);
      // Here the conversation, not the contact, is attached through objet.
      r.objet = selected.getConv();

      GusRequeteManager.ajouterRequete(r);
    }
  }

  public static void ajouterMessage(Conversation conv, int id, long date, String message, Contact u){
    Message m = new Message(id, message, date, u);
    conv.ajouterMessage(m);
    // The width comes from the panel's current size, not from the full-screen widths used in
    // afficherConversation; it is 0 if the panel has not been laid out yet.
    divConversationMessages.add(new GusMessage(m, divConversationMessages.getWidth()));
    scrollEnBas();
    divConversationMessages.revalidate();
    divConversationMessages.repaint();
  }

  //---methodes static---
  public static void contacts(){
    //envoyer la requete pour la liste des contact
    ArrayList<String> clefs = new ArrayList<String>();
    ArrayList<String> valeurs = new ArrayList<String>();
    clefs.add("action"); valeurs.add("contacts");
    GusRequeteManager.ajouterRequete(new Requete(clefs, valeurs));

  }

}
