package Vue.Elements;

import Controleur.Const;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

//Composant personnalisé qui permet de définir un JTextField avec une bordure
public class GusTextField extends JTextField {

  /**
   * Same border as GusPswdField, but 30 px high instead of 20.
   */
  public GusTextField()
  {
    this.setPreferredSize(new Dimension(300, 30));
    this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Const.couleurBordSaisie));
    this.setBackground(Const.fondFenetre);
  }
  
}
