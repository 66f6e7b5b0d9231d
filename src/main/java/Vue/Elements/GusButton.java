/*
 * Swing button styled with the shared Const colors and header font. It has 10 pixels of empty
 * padding at top and bottom and 20 at the sides.
 */
package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.JButton;

// Composant personnalisé qui représente un bouton
public class GusButton extends JButton {
  
  public GusButton(String titre)
  {
    super(titre);
    
    this.setBackground(Const.fondBoutons);
    
    this.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    
    this.setForeground(Const.texteBouton);
    this.setFont(Const.policeHeaderWindow);
  }

}
