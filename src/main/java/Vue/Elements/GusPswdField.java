package Vue.Elements;

import Controleur.Const;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

//Composant personnalisé qui permet de définir un JPasswordField avec une bordure
public class GusPswdField extends JPasswordField {

  /**
   * Preferred size 300 × 20 with a 1 px border in the input border colour.
   */
  public GusPswdField()
  {
    this.setPreferredSize(new Dimension(300, 20));
    this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Const.couleurBordSaisie));
    this.setBackground(Const.fondFenetre);
  }
  
}
