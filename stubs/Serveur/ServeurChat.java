/*
 * Serveur de remplacement (stand-in) : le vrai serveur de discussion ne fait pas partie de ce dépôt.
 * Petit serveur HTTP écrit d'après ce que le client envoie et lit, qui garde ses données en mémoire.
 * Réglages : gus.port (8080 par défaut) et gus.avatars (dossier des avatars, "avatars" par défaut).
 */
package Serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServeurChat {

  private static class Compte {
    int id;
    String login, password;
  }

  private static class Message {
    int id;
    String contenu, id_utilisateur, id_conversation;
    long date;
  }

  private HttpServer serveur;
  private File dossierAvatars;

  private ArrayList<Compte> comptes = new ArrayList<Compte>();
  private ArrayList<Message> messages = new ArrayList<Message>();
  /** Session vers l'identifiant de l'utilisateur connecté ("0" pour personne). */
  private HashMap<String, String> sessions = new HashMap<String, String>();
  /** Session vers l'heure (ms) de sa dernière requête. */
  private HashMap<String, Long> activite = new HashMap<String, Long>();
  /** "utilisateur|conversation" vers l'identifiant du dernier message lu. */
  private HashMap<String, Integer> lus = new HashMap<String, Integer>();

  public ServeurChat(int port, File pdossierAvatars) throws IOException {
    dossierAvatars = pdossierAvatars;
    serveur = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    serveur.createContext("/gus", this::requete);
    serveur.createContext("/avatars/", this::avatar);
  }

  public static void main(String[] args) throws IOException {
    ServeurChat s = new ServeurChat(Integer.getInteger("gus.port", 8080), new File(System.getProperty("gus.avatars", "avatars")));
    s.demarrer();
    System.out.println("Serveur de discussion sur le port " + s.port());
  }

  public void demarrer() { serveur.start(); }
  public void arreter() { serveur.stop(0); }
  public int port() { return serveur.getAddress().getPort(); }

  private void avatar(HttpExchange echange) throws IOException {
    File fichier = new File(dossierAvatars, new File(echange.getRequestURI().getPath()).getName());
    if(fichier.isFile()) {
      repondre(echange, 200, Files.readAllBytes(fichier.toPath()));
    }
    else {
      repondre(echange, 404, new byte[0]);
    }
  }

  private synchronized void requete(HttpExchange echange) throws IOException {
    // Une clef peut venir plusieurs fois : la dernière valeur compte.
    HashMap<String, String> p = new HashMap<String, String>();
    String corps = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for(String couple : corps.split("&")) {
      String[] cv = couple.split("=", 2);
      if(cv.length == 2) {
        p.put(URLDecoder.decode(cv[0], StandardCharsets.UTF_8), URLDecoder.decode(cv[1], StandardCharsets.UTF_8));
      }
    }

    String session = p.getOrDefault("session", "");
    if(! sessions.containsKey(session)) {
      session = UUID.randomUUID().toString();
      sessions.put(session, "0");
    }
    activite.put(session, System.currentTimeMillis());
    String utilisateur = sessions.get(session);

    JSONObject reponse = new JSONObject();
    switch(p.getOrDefault("action", "")) {
    case "inscription" : {
      String login = p.getOrDefault("login", ""), password = p.getOrDefault("password", "");
      int code = 0;
      if(login.isEmpty() || password.isEmpty() || p.getOrDefault("password2", "").isEmpty()) code = 2;
      else if(! password.equals(p.get("password2"))) code = 1;
      else if(trouveCompte(login) != null) code = 3;
      else {
        Compte c = new Compte();
        c.id = comptes.size() + 1; c.login = login; c.password = password;
        comptes.add(c);
      }
      reponse.put("code_retour", code);
      break;
    }
    case "connexion" : {
      Compte c = trouveCompte(p.getOrDefault("login", ""));
      utilisateur = (c != null && c.password.equals(p.get("password"))) ? "" + c.id : "0";
      sessions.put(session, utilisateur);
      break;
    }
    case "contacts" : {
      JSONArray contacts = new JSONArray();
      for(Compte c : comptes) {
        if(! utilisateur.equals("" + c.id)) {
          contacts.put(new JSONObject().put("id", c.id).put("login", c.login).put("avatar", avatar(c.login)).put("en_ligne", enLigne(c.id) ? 1 : 0));
        }
      }
      reponse.put("contacts", contacts);
      break;
    }
    case "conversation" : {
      String conv = p.getOrDefault("conv", "");
      int dernier = Integer.parseInt(p.getOrDefault("dernier_message", "0"));
      JSONArray conversation = new JSONArray();
      for(int i = messages.size() - 1; i >= 0; i--) {
        Message m = messages.get(i);
        if(m.id_conversation.equals(conv)) {
          lus.merge(utilisateur + "|" + conv, m.id, Math::max);
          if(m.id > dernier) {
            conversation.put(new JSONObject().put("id_message", m.id).put("contenu", m.contenu).put("date", m.date)
                .put("id_utilisateur", m.id_utilisateur).put("id_conversation", m.id_conversation));
          }
        }
      }
      reponse.put("conversation", conversation);
      break;
    }
    case "envoyer_message" : {
      Message m = new Message();
      m.id = messages.size() + 1; m.contenu = p.getOrDefault("message", ""); m.date = System.currentTimeMillis() / 1000;
      m.id_utilisateur = utilisateur; m.id_conversation = p.getOrDefault("conv", "");
      messages.add(m);
      reponse.put("id_message", m.id).put("date", m.date).put("message", m.contenu);
      break;
    }
    case "notifications" : {
      ArrayList<String> convs = new ArrayList<String>();
      for(Message m : messages) {
        if(! m.id_utilisateur.equals(utilisateur) && Arrays.asList(m.id_conversation.split(",")).contains(utilisateur)
            && m.id > lus.getOrDefault(utilisateur + "|" + m.id_conversation, 0) && ! convs.contains(m.id_conversation)) {
          convs.add(m.id_conversation);
        }
      }
      JSONArray notifications = new JSONArray();
      for(String conv : convs) {
        notifications.put(new JSONObject().put("id_conversation", conv));
      }
      reponse.put("notifications", notifications);
      break;
    }
    }
    reponse.put("session", session).put("utilisateur", utilisateur);
    repondre(echange, 200, reponse.toString().getBytes(StandardCharsets.UTF_8));
  }

  private Compte trouveCompte(String login) {
    for(Compte c : comptes) {
      if(c.login.equals(login)) return c;
    }
    return null;
  }

  /** En ligne : une session connectée à ce compte a fait une requête dans les 10 dernières secondes. */
  private boolean enLigne(int id) {
    for(String s : sessions.keySet()) {
      if(sessions.get(s).equals("" + id) && System.currentTimeMillis() - activite.get(s) < 10000) return true;
    }
    return false;
  }

  /** Nom du fichier du dossier des avatars qui porte le login, "default" s'il n'y en a pas. */
  private String avatar(String login) {
    File[] fichiers = dossierAvatars.listFiles();
    if(fichiers != null) {
      for(File f : fichiers) {
        if(f.getName().startsWith(login + ".")) return f.getName();
      }
    }
    return "default";
  }

  private static void repondre(HttpExchange echange, int code, byte[] corps) throws IOException {
    echange.sendResponseHeaders(code, corps.length == 0 ? -1 : corps.length);
    try (OutputStream sortie = echange.getResponseBody()) {
      sortie.write(corps);
    }
  }
}
