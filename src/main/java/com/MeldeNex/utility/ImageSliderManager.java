package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daltatec.imageslider.models.SlideModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All slider data lives in the default preferences under five keys per slider ID, written as
 * parallel JSON lists that share indexes.
 */
public class ImageSliderManager {

    private static final String KEY_SLIDER_IMAGES_PREFIX = "slider_images_";
    private static final String KEY_SLIDER_ACTION_URLS_PREFIX = "slider_action_urls_";
    private static final String KEY_SLIDER_CLICKABLE_PREFIX = "slider_clickable_";
    private static final String KEY_SLIDER_TITLES_PREFIX = "slider_titles_";
    private static final String KEY_SLIDER_IMAGE_PATHS_PREFIX = "slider_image_paths_";

    /**
     * This function generates a unique key by adding a prefix to the provided slider ID.
     *
     * @param prefix The prefix to add to the slider ID.
     * @param sliderId The slider ID to which the prefix is added.
     * @return The generated key.
     */
    private static String getKey(String prefix, String sliderId) {
        // Plain concatenation with no separator, so distinct prefix and ID pairs could in theory
        // produce the same key.
        return prefix + sliderId;
    }

    //Saves slider data to shared preferences.

    public static void saveSliderData(Context context, String sliderId,
                                      List<SlideModel> sliderImages,
                                      ArrayList<String> actionUrls,
                                      ArrayList<Boolean> isUrlClickable,
                                      ArrayList<String> sliderTitles) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        // Serialize slider images
        String sliderImagesJson = gson.toJson(sliderImages);
        editor.putString(getKey(KEY_SLIDER_IMAGES_PREFIX, sliderId), sliderImagesJson);

        // Serialize action URLs
        String actionUrlsJson = gson.toJson(actionUrls);
        editor.putString(getKey(KEY_SLIDER_ACTION_URLS_PREFIX, sliderId), actionUrlsJson);

        // Serialize clickable flags
        String isUrlClickableJson = gson.toJson(isUrlClickable);
        editor.putString(getKey(KEY_SLIDER_CLICKABLE_PREFIX, sliderId), isUrlClickableJson);

        // Serialize slider titles
        String sliderTitlesJson = gson.toJson(sliderTitles);
        editor.putString(getKey(KEY_SLIDER_TITLES_PREFIX, sliderId), sliderTitlesJson);

        // Serialize slider image paths
        List<String> sliderImagePaths = new ArrayList<>();
        // Image URLs are also stored in a separate list, which loadSliderData uses to restore each
        // model's URL after deserialization.
        for (SlideModel slideModel : sliderImages) {
            sliderImagePaths.add(slideModel.getImageUrl());
        }
        String sliderImagePathsJson = gson.toJson(sliderImagePaths);
        editor.putString(getKey(KEY_SLIDER_IMAGE_PATHS_PREFIX, sliderId), sliderImagePathsJson);

        // All five keys are written in one apply, so they are committed together.
        editor.apply();
    }

    /**
     * loadSliderData retrieves and deserializes slider-related data for a specific slider
     * from the app's shared preferences and populates the given lists with the retrieved data.
     *
     * @param context         The application context.
     * @param sliderId        The unique identifier of the slider.
     * @param sliderImages    An ArrayList of SlideModel objects to store slider images.
     * @param actionUrls      An ArrayList of Strings to store action URLs.
     * @param isUrlClickable  An ArrayList of Booleans to store clickable URL flags.
     * @param sliderTitles    An ArrayList of Strings to store slider titles.
     */
    public static void loadSliderData(Context context, String sliderId,
                                      List<SlideModel> sliderImages,
                                      ArrayList<String> actionUrls,
                                      ArrayList<Boolean> isUrlClickable,
                                      ArrayList<String> sliderTitles) {

        //Retrieves shared preferences for the app.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //Creates a Gson object for JSON deserialization.
        Gson gson = new Gson();

        //Retrieves and deserializes slider images.
        String sliderImagesJson = prefs.getString(getKey(KEY_SLIDER_IMAGES_PREFIX, sliderId), null);
        Type sliderImagesType = new TypeToken<List<SlideModel>>() {}.getType();

        //If sliderImages JSON is not null, deserialize it and add to sliderImages list.
        if (sliderImagesJson != null) {
            List<SlideModel> slideModels = gson.fromJson(sliderImagesJson, sliderImagesType);
            // A JSON value of "null" makes fromJson return null and addAll throw
            // NullPointerException.
            sliderImages.addAll(slideModels);
        }

        // Retrieves and deserializes action URLs, clickable flags, and slider titles.
        String actionUrlsJson = prefs.getString(getKey(KEY_SLIDER_ACTION_URLS_PREFIX, sliderId), "[]");
        Type actionUrlsType = new TypeToken<ArrayList<String>>() {}.getType();
        actionUrls.addAll(gson.fromJson(actionUrlsJson, actionUrlsType));

        String isUrlClickableJson = prefs.getString(getKey(KEY_SLIDER_CLICKABLE_PREFIX, sliderId), "[]");
        Type isUrlClickableType = new TypeToken<ArrayList<Boolean>>() {}.getType();
        isUrlClickable.addAll(gson.fromJson(isUrlClickableJson, isUrlClickableType));

        String sliderTitlesJson = prefs.getString(getKey(KEY_SLIDER_TITLES_PREFIX, sliderId), "[]");
        Type sliderTitlesType = new TypeToken<ArrayList<String>>() {}.getType();
        sliderTitles.addAll(gson.fromJson(sliderTitlesJson, sliderTitlesType));

        // Retrieves and deserializes slider image paths.
        String sliderImagePathsJson = prefs.getString(getKey(KEY_SLIDER_IMAGE_PATHS_PREFIX, sliderId), "[]");
        Type sliderImagePathsType = new TypeToken<List<String>>() {}.getType();
        List<String> sliderImagePaths = gson.fromJson(sliderImagePathsJson, sliderImagePathsType);

        //Loops through the sliderImagePaths list and sets the image URL for each SlideModel object in sliderImages list.
        if (sliderImagePaths != null) {
            // Assumes sliderImages has at least as many entries as the paths list; if the images
            // key is missing while paths exist, get(i) throws IndexOutOfBoundsException.
            for (int i = 0; i < sliderImagePaths.size(); i++) {
                sliderImages.get(i).setImageUrl(sliderImagePaths.get(i));
            }
        }
    }

    /**
     * Loads and parses every stored list just to return one model; returns null for an index out
     * of range, including negative indexes.
     */
    public static SlideModel getSliderModel(Context context, String sliderId, int index) {
        // Load all data for the specified slider
        List<SlideModel> sliderImages = new ArrayList<>();
        ArrayList<String> actionUrls = new ArrayList<>();
        ArrayList<Boolean> isUrlClickable = new ArrayList<>();
        ArrayList<String> sliderTitles = new ArrayList<>();

        loadSliderData(context, sliderId, sliderImages, actionUrls, isUrlClickable, sliderTitles);

        // Check if the index is within the bounds of the sliderImages list
        if (index >= 0 && index < sliderImages.size()) {
            return sliderImages.get(index);
        } else {
            // Index out of bounds
            return null;
        }
    }

    /**
     * Clears all shared preferences data associated with the specified slider ID.
     * @param context The Android context.
     * @param sliderId The unique identifier of the slider.
     */
    public static void clearSliderAllData(Context context, String sliderId) {
        // Removes all five keys in one apply so no partial slider data is left behind.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(getKey(KEY_SLIDER_IMAGES_PREFIX, sliderId));
        editor.remove(getKey(KEY_SLIDER_ACTION_URLS_PREFIX, sliderId));
        editor.remove(getKey(KEY_SLIDER_CLICKABLE_PREFIX, sliderId));
        editor.remove(getKey(KEY_SLIDER_TITLES_PREFIX, sliderId));
        editor.remove(getKey(KEY_SLIDER_IMAGE_PATHS_PREFIX, sliderId));
        editor.apply();
    }
}
