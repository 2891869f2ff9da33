/*
 * Drives the main screen end to end under Robolectric against the catalog server. It covers the
 * home list contents, the prompt to remove an older installed package, selection kept across back
 * navigation, opening a group, and the title after each back press. Its static helpers (start,
 * top, list, texts, idle, ids, row) are shared with the other test classes through static import.
 * The h640dp qualifier fixes the screen height, which decides how many rows get laid out and so
 * which rows row() can find.
 */
package com.haloi.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hc.adsutil.model.AdItem;
import com.hc.shareobject.ShareObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.category.CategoryFragment;
import prinebex.hc.com.vn.ahtivi.v2.related.PlayerFragment;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.model.BaseModel;
import vn.com.homescreenV1.HomeActivityBase;

@Config(qualifiers = "h640dp")
public class MainScreenTest extends AppTestBase {

    /**
     * The home list fills asynchronously, so start waits until at least one row is laid out before
     * returning.
     */
    static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(top(a)).getChildCount() > 0);
        return a;
    }

    static Fragment top(HomeActivityBase a) {
        // The fragment in R.id.container is the screen currently on top.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static RecyclerView list(Fragment f) {
        // Assumes the fragment's root view is the RecyclerView itself; any other root throws
        // ClassCastException.
        return (RecyclerView) f.getView();
    }

    /** The texts of a view's TextViews, joined by "|". */
    static String texts(View v) {
        // Walks depth first, so the texts come in layout order. A leaf that is not a TextView adds
        // nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String ids(List<? extends BaseModel> items) {
        StringBuilder s = new StringBuilder();
        // A ShareObject gives its id, an AdItem gives "A", and any other model gives its simple
        // class name, for example "Category".
        for (BaseModel m : items) s.append(s.length() > 0 ? "," : "").append(m instanceof ShareObject ? ((ShareObject) m).id : m instanceof AdItem ? "A" : m.getClass().getSimpleName());
        return s.toString();
    }

    static View row(RecyclerView rv, String text) {
        // Searches only rows currently laid out as children, and the row's whole joined text must
        // equal the given text, so a row with any extra text never matches.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).equals(text + "|")) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    @Test
    public void homeListSelectionAndOldAppPrompt() throws Exception {
        // Installing a package under this name makes the main screen show an AlertDialog. Its
        // positive button must start ACTION_DELETE for that package.
        PackageInfo old = new PackageInfo();
        old.packageName = "com.haloi.tv.v1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        MainActivity a = start();
        Fragment home = top(a);
        assertEquals("Nhà cung cấp|Kênh Sao Việt|Kênh Thiếu Nhi Mầm Xanh|Danh mục|Ca nhạc|Giải trí|Nổi bật|Mới cập nhật|", texts(list(home)));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ((AlertDialog) shown.stream().filter(d -> d instanceof AlertDialog).findFirst().get()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:com.haloi.tv.v1", i.getDataString());

        // The tap must set the static selectedId, which AppTestBase resets to "" before each test.
        row(list(home), "Ca nhạc").performClick();
        idle();
        assertEquals("c5Ca nhạc", SelectableItem.selectedId);
        assertTrue(top(a) instanceof CategoryFragment);
        // After going back, the rebuilt home list must still mark only the tapped row as selected.
        a.onBackPressed();
        idleUntil(() -> list(top(a)).getChildCount() > 0);
        assertTrue(row(list(top(a)), "Ca nhạc").findViewById(R.id.tv_menu_title).isSelected());
        assertFalse(row(list(top(a)), "Giải trí").findViewById(R.id.tv_menu_title).isSelected());

        // Only dialogs shown after this point are checked, so starting a second time must not
        // prompt again.
        int before = shown.size();
        start();
        assertTrue(ShadowDialog.getShownDialogs().stream().skip(before).noneMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void recreatedMainScreenShowsHome() throws Exception {
        // recreate() destroys the activity and builds it again; the home list must still load
        // afterwards.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idleUntil(() -> list(top(a)).getChildCount() > 0);
    }

    @Test
    public void groupTitleOpensItsCategory() throws Exception {
        MainActivity a = start();
        row(list(top(a)), "Nổi bật").performClick();
        idle();
        assertTrue(top(a) instanceof CategoryFragment);
        assertEquals("Nổi bật", a.getTitle().toString());
        // The group row opens a category whose items load in the order 25, 28, 11.
        ProviderCategoryTest.loaded(top(a), "25,28,11");
    }

    @Test
    public void backShowsTitleOfScreenOnTop() throws Exception {
        MainActivity a = start();
        Fragment search = SearchTest.search(a, "hoa hồng");
        ProviderCategoryTest.loaded(search, "1,2,3,4,5,A");
        row(list(search), "Phim Hoa Hồng Trên Cát").performClick();
        // Waits for both the player and the end of the progress dialog, so the back press that
        // follows reaches the screen stack.
        idleUntil(() -> top(a) instanceof PlayerFragment && !a.progressDialog.isShowing());
        a.onBackPressed();
        // Each back press must restore the title of the screen underneath.
        assertEquals("Tìm kiếm - hoa hồng", a.getTitle().toString());
        a.onBackPressed();
        assertEquals("AhTiVi", a.getTitle().toString());

        row(list(top(a)), "Kênh Sao Việt").performClick();
        idle();
        idleUntil(() -> texts(list(top(a))).startsWith("Phim bộ|"));
        row(list(top(a)), "Phim bộ").performClick();
        idle();
        // A search opened on top of the provider and category screens. The two back presses after
        // it must return through their titles in turn.
        ProviderCategoryTest.loaded(SearchTest.search(a, "hoa hồng"), "1,2,3,4,5,A");
        a.onBackPressed();
        assertEquals("Phim bộ", a.getTitle().toString());
        a.onBackPressed();
        assertEquals("Kênh Sao Việt", a.getTitle().toString());
    }
}
