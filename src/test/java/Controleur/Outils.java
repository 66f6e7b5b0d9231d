/*
 * Helpers for the two window tests: they find components by walking the container tree, send
 * clicks, mouse and key events, and poll a condition. Everything that touches Swing goes through
 * edt, which runs the code on the Swing thread and makes the test thread wait for it.
 */
package Controleur;

import static org.junit.jupiter.api.Assertions.fail;

import Vue.Elements.GusButton;
import Vue.GusInscription;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Aides des tests : recherche de composants, attente d'un état, événements sur le fil de Swing.
 */
class Outils {

  static <T> List<T> trouver(Container c, Class<T> type) {
    List<T> liste = new ArrayList<T>();
    // Depth-first in component order. A match that is itself a container is searched too, so
    // matches nested in it are listed after it.
    for(Component e : c.getComponents()) {
      if(type.isInstance(e)) liste.add(type.cast(e));
      if(e instanceof Container) liste.addAll(trouver((Container) e, type));
    }
    return liste;
  }

  static JLabel label(Container c, String texte) {
    for(JLabel l : trouver(c, JLabel.class)) {
      if(texte.equals(l.getText())) return l;
    }
    return null;
  }

  static JLabel icone(Container c, Icon icone) {
    for(JLabel l : trouver(c, JLabel.class)) {
      // Compares by identity, so it only finds labels holding that same Icon object, such as one
      // of Const's icons.
      if(l.getIcon() == icone) return l;
    }
    return null;
  }

  /** La fenêtre d'inscription affichée, ou null. */
  static GusInscription inscription() {
    for(Frame f : Frame.getFrames()) {
      // A hidden frame can still be listed by getFrames, so only a showing one counts.
      if(f instanceof GusInscription && f.isShowing()) return (GusInscription) f;
    }
    return null;
  }

  static void cliquer(Container c, String bouton) throws Exception {
    edt(() -> {
      for(GusButton b : trouver(c, GusButton.class)) {
        // Clicks every matching button; if none matches, nothing happens.
        if(b.getText().equals(bouton)) b.doClick();
      }
    });
  }

  static void souris(Component c, int type, int x, int y, int xEcran, int yEcran) throws Exception {
    // Button 1, one click, no modifiers; the event is dispatched straight to the component, not
    // posted to the event queue.
    edt(() -> c.dispatchEvent(new MouseEvent(c, type, System.currentTimeMillis(), 0, x, y, xEcran, yEcran, 1, false, MouseEvent.BUTTON1)));
  }

  /** G, U et S enfoncées ensemble sur la fenêtre. */
  static void gus(Component fenetre) throws Exception {
    edt(() -> {
      for(char t : "gus".toCharArray()) {
        // Three KEY_PRESSED events with no release between them, so the three keys appear held at
        // once.
        fenetre.dispatchEvent(new KeyEvent(fenetre, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(t), t));
      }
    });
  }

  static void edt(Runnable r) throws Exception {
    // Blocks until r has run; an exception thrown by r comes back wrapped in
    // InvocationTargetException.
    SwingUtilities.invokeAndWait(r);
  }

  /** Attend, 20 secondes au plus, que la condition soit vraie sur le fil de Swing. */
  static void attendre(String quoi, Callable<Boolean> condition) throws Exception {
    long fin = System.currentTimeMillis() + 20000;
    while(System.currentTimeMillis() < fin) {
      boolean[] vrai = {false};
      edt(() -> {
        // Exceptions count as false, so a condition may read fields or lists that are not filled
        // yet; it is checked again every 100 ms.
        try { vrai[0] = condition.call(); } catch(Exception e) {}
      });
      if(vrai[0]) return;
      Thread.sleep(100);
    }
    fail("Toujours pas : " + quoi);
  }
}
