/*
 * Session token, user id and login held in static fields and shared by the request and
 * notification threads. All start empty, and every server reply replaces the token and the id.
 */
package Modele;

public class Session {
  private static String session="";
  private static String id_utilisateur="";
  private static String login="";

  public static String get_id_utilisateur() { return id_utilisateur;}
  public static void set_id_utilisateur(String pid_utilisateur) { id_utilisateur = pid_utilisateur;}
  public static String getSession() { return session; }
  public static void setSession(String psession) { session = psession; }
  public static String getLogin() {return login;}
  public static void setLogin(String plogin) { login = plogin; }
}
