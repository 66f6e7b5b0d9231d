package Controleur;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Envoi des requêtes HTTP au serveur.
 */
public class Requeteur {

  /**
   * Envoie les couples clef/valeur, dans l'ordre, en POST de formulaire UTF-8.
   * @param adresse : l'adresse du serveur.
   * @param clefs : les clefs, la clef d'indice i va avec la valeur d'indice i.
   * @param valeurs : les valeurs.
   * @return le corps de la réponse.
   * @throws IOException quand le serveur ne peut être joint.
   */
  public static String post(String adresse, ArrayList<String> clefs, ArrayList<String> valeurs) throws IOException {
    StringBuilder corps = new StringBuilder();
    for(int i = 0; i < clefs.size(); i++) {
      if(i > 0) corps.append('&');
      corps.append(URLEncoder.encode(clefs.get(i), StandardCharsets.UTF_8));
      corps.append('=');
      corps.append(URLEncoder.encode(valeurs.get(i), StandardCharsets.UTF_8));
    }

    HttpURLConnection connexion = (HttpURLConnection) new URL(adresse).openConnection();
    connexion.setRequestMethod("POST");
    connexion.setDoOutput(true);
    connexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    try (OutputStream sortie = connexion.getOutputStream()) {
      sortie.write(corps.toString().getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream entree = connexion.getInputStream()) {
      return new String(entree.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
