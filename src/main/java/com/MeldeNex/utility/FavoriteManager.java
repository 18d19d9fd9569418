/*
 * Keeps a list of favorite title and subtitle pairs as a JSON array of objects under one key of a
 * private preferences file. Every public operation reads the whole list through getFavorites and
 * works on that copy. Operations that change the list write all of it back through saveFavorites;
 * nothing is cached in memory. New entries go to the front, so the title and subtitle arrays come
 * out newest first and index-aligned.
 */
package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
    private static final String FAVORITES_PREF = "FavoritesPref";
    private static final String KEY_FAVORITES = "Favorites";
    private final SharedPreferences sharedPreferences;

    public FavoriteManager(Context context) {
        sharedPreferences = context.getSharedPreferences(FAVORITES_PREF, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean isFavorite(String title, String subtitle) {
        List<Favorite> favorites = getFavorites();
        for (Favorite favorite : favorites) {
            // A match needs both fields equal; with a null argument equals returns false, so no
            // stored entry matches.
            if (favorite.title.equals(title) && favorite.subtitle.equals(subtitle)) {
                return true;
            }
        }
        return false;
    }

    public void addFavorite(String title, String subtitle) {
        List<Favorite> favorites = getFavorites();
        // Duplicates are not checked here: adding an existing pair stores it twice, and
        // removeFavorite then deletes only the first copy.
        favorites.add(0,new Favorite(title, subtitle));
        saveFavorites(favorites);
    }

    public boolean removeFavorite(String title, String subtitle) {
        List<Favorite> favorites = getFavorites();
        for (Favorite favorite : favorites) {
            if (favorite.title.equals(title) && favorite.subtitle.equals(subtitle)) {
                // Returning right after the removal keeps the for-each loop from advancing its
                // iterator over the changed list.
                favorites.remove(favorite);
                saveFavorites(favorites);
                return true;
            }
        }
        return false;
    }

    public String[] getFavoriteTitles() {
        List<Favorite> favorites = getFavorites();
        // Example: stored entries A then B give titles {A, B}, and getFavoriteSubtitles returns
        // their subtitles at the same indexes.
        String[] titles = new String[favorites.size()];
        for (int i = 0; i < favorites.size(); i++) {
            titles[i] = favorites.get(i).title;
        }
        return titles;
    }

    public String[] getFavoriteSubtitles() {
        List<Favorite> favorites = getFavorites();
        String[] subtitles = new String[favorites.size()];
        for (int i = 0; i < favorites.size(); i++) {
            subtitles[i] = favorites.get(i).subtitle;
        }
        return subtitles;
    }

    public void clearFavorites() {
        sharedPreferences.edit().remove(KEY_FAVORITES).apply();
    }

    private List<Favorite> getFavorites() {
        // The default "[]" makes a missing key read as an empty list.
        String jsonFavorites = sharedPreferences.getString(KEY_FAVORITES, "[]");
        List<Favorite> favorites = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonFavorites);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title = jsonObject.getString("title");
                String subtitle = jsonObject.getString("subtitle");
                favorites.add(new Favorite(title, subtitle));
            }
        } catch (JSONException e) {
            // On malformed data, the entries parsed before the failing element are still returned,
            // and the rest is dropped at the next save.
            e.printStackTrace();
        }
        return favorites;
    }

    private void saveFavorites(List<Favorite> favorites) {
        JSONArray jsonArray = new JSONArray();
        for (Favorite favorite : favorites) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", favorite.title);
                jsonObject.put("subtitle", favorite.subtitle);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediately following getFavorites sees the new list.
        sharedPreferences.edit().putString(KEY_FAVORITES, jsonArray.toString()).apply();
    }

    private static class Favorite {
        String title;
        String subtitle;

        Favorite(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
