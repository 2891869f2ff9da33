/*
 * Checks model basics and the shared item selection. It covers BaseModel type ids, a deep clone of
 * Category, and that clicks in an ItemAdapter list keep a single selection, recorded in
 * SelectableItem.selectedId and reported to SelectionManager's listener.
 */
package com.haloi.tv;

import static org.junit.Assert.*;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import prinebex.hc.com.vn.ahtivi.v2.menu.MenuOption;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.item.SelectionManager;
import vn.com.hc.projectbase.model.BaseModel;
import vn.com.hc.projectbase.request.ItemAdapter;

public class ModelTest extends AppTestBase {
    @Test
    public void typeIdsAndDeepClone() throws Exception {
        BaseModel model = new BaseModel();
        int sum = 0;
        // The default type id is expected to be the sum of the characters of the class's full
        // name. setTypeId(0) must bring it back to that default.
        for (char ch : BaseModel.class.getName().toCharArray()) {
            sum += ch;
        }
        assertEquals(sum, model.getTypeId());
        assertEquals(7, model.setTypeId(7).getTypeId());
        assertEquals(sum, model.setTypeId(0).getTypeId());

        Category category = new Category();
        category.name = "News";
        category.items = new ArrayList<>();
        category.items.add(new MediaItem());
        category.items.get(0).name = "one";
        // The clone must copy the items list and each item in it. Renaming a cloned item or adding
        // to the cloned list leaves the original with one item named "one".
        Category clone = (Category) category.clone();
        clone.items.get(0).name = "changed";
        clone.items.add(new MediaItem());
        assertEquals("News", clone.name);
        assertEquals("one", category.items.get(0).name);
        assertEquals(1, category.items.size());
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out at 480x2000 before each lookup, because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(480, 2000);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(RecyclerView list, int position) {
        // Selection is read from the isSelected state of the row's title view.
        return row(list, position).findViewById(R.id.tv_menu_title).isSelected();
    }

    @Test
    public void oneSharedSelection() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        MenuOption a = new MenuOption("a", "A"), b = new MenuOption("b", "B");
        a.setListener(() -> heard.add("a"));
        b.setListener(() -> heard.add("b"));
        List<SelectableItem> selected = new ArrayList<>();
        SelectionManager.getInstance().setListener(selected::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ItemAdapter(activity, new ArrayList<>(List.of(a, b, new MenuOption("c", "C")))));
        activity.setContentView(list);
        row(list, 0).performClick();
        assertTrue(shown(list, 0));
        row(list, 1).performClick();
        // The second click on "b" and the click on "c" must change nothing. The expected results
        // are one listener call per option and only a and b reported.
        row(list, 1).performClick();
        row(list, 2).performClick();
        // Clears the listener on the singleton, so later tests do not add to this test's list.
        SelectionManager.getInstance().setListener(null);
        assertEquals("b", SelectableItem.selectedId);
        assertFalse(shown(list, 0));
        assertTrue(shown(list, 1));
        assertFalse(shown(list, 2));
        assertEquals(List.of("a", "b"), heard);
        assertEquals(List.of(a, b), selected);
    }
}
