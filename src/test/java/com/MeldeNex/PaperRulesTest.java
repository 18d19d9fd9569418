/*
 * Robolectric tests of two helpers used without any screen. One test covers how UrlFilterManager
 * turns a paper URL into a unique id, a viewer URL and a password. The other covers how
 * FavoriteManager orders, matches and removes (title, id) pairs. Each check builds its own manager
 * from the test application's context.
 */
package com.MeldeNex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.MeldeNex.utility.FavoriteManager;
import com.MeldeNex.utility.PdfUtils;
import com.MeldeNex.utility.UrlFilterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaperRulesTest {
    /**
     * The test application that Robolectric provides, and the context that both managers are built
     * from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new manager is built for each URL, and setUrl is called before any getter is read.
     */
    private UrlFilterManager url(String url) {
        UrlFilterManager manager = new UrlFilterManager(context);
        manager.setUrl(url);
        return manager;
    }

    /** Id, view URL and password of a paper URL, of another site's URL, and of none. */
    @Test
    public void urlFilterManagerDerivesIdViewUrlAndPassword() {
        // A paper on the quiz site keeps its path and has each "/" turned into "_" for the id, so
        // "hslc/maths-2023.pdf" becomes "hslc_maths-2023.pdf". The viewer URL puts that same path
        // on the viewer host.
        UrlFilterManager paper = url("https://quiz-site.example/hslc/maths-2023.pdf");
        assertEquals("hslc_maths-2023.pdf", paper.getUniqueId());
        assertEquals("https://www.pdf-host.example/hslc/maths-2023.pdf", paper.getPdfViewURL());
        // The password is PdfPassword applied to the id followed by two fixed strings. It is 64
        // characters long, and it changes when only the year in the name differs.
        assertEquals(PdfUtils.PdfPassword("hslc_maths-2023.pdf" + "com.MeldeNex" + "MeldeNex"), paper.getPdfPassword());
        assertEquals(64, paper.getPdfPassword().length());
        assertNotEquals(paper.getPdfPassword(), url("https://quiz-site.example/hslc/maths-2022.pdf").getPdfPassword());

        UrlFilterManager other = url("https://other.example/a/b.pdf");
        assertEquals("https:__other.example_a_b.pdf", other.getUniqueId());
        assertEquals("https://www.pdf-host.example/https://other.example/a/b.pdf", other.getPdfViewURL());

        // A null URL gives an empty id, and an empty URL gives just the viewer host with its
        // trailing slash.
        assertEquals("", url(null).getUniqueId());
        assertEquals("https://www.pdf-host.example/", url("").getPdfViewURL());
    }

    /** Newest first; a favourite is the pair (title, id); removal takes exactly that pair. */
    @Test
    public void favoriteManagerKeepsNewestFirstAndRemovesByPair() {
        FavoriteManager favorites = new FavoriteManager(context);
        favorites.addFavorite("Maths", "maths.pdf");
        favorites.addFavorite("Physics", "physics.pdf");
        // Physics was added last, so it comes first, and the subtitles follow the same order as
        // the titles.
        assertArrayEquals(new String[]{"Physics", "Maths"}, favorites.getFavoriteTitles());
        assertArrayEquals(new String[]{"physics.pdf", "maths.pdf"}, favorites.getFavoriteSubtitles());
        // A match needs both the title and the id. A mixed pair is not a favourite, and removing
        // one returns false and leaves the list as it was.
        assertFalse(favorites.isFavorite("Maths", "physics.pdf"));

        assertFalse(favorites.removeFavorite("Maths", "physics.pdf"));
        assertTrue(favorites.removeFavorite("Maths", "maths.pdf"));
        assertArrayEquals(new String[]{"Physics"}, favorites.getFavoriteTitles());
        favorites.clearFavorites();
        assertEquals(0, favorites.getFavoriteTitles().length);
    }
}
