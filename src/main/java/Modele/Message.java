/*
 * Message record; the static last keeps the highest id of any Message built, so building ids 7
 * then 4 leaves 7.
 */
package Modele;

public class Message {
  public String contenu;
  public Contact emetteur;
  public int id;
  public long timestamp;
  public static int last = 0;
  
  public Message(int pid, String pcontenu, long ptimestamp, Contact pemetteur) {
      id = pid; contenu = pcontenu; emetteur = pemetteur;
      timestamp = ptimestamp;
      
      if(pid > Message.last) {
        Message.last = pid;
      }
  }
}
