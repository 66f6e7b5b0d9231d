/*
 * Label in the Const.texteValide color, with the header font and 10 pixels of padding above and
 * below.
 */
package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class GusValide extends JLabel {

  public GusValide(String nom) {
    super(nom);
    this.setFont(Const.policeHeaderWindow);
    this.setForeground(Const.texteValide);
    this.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
  }

}
