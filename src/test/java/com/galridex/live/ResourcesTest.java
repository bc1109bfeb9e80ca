package com.galridex.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.galridex.live.utils.GalriDexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Every layout inflates with the views its classes name, and the rank badges that RankHelper looks up by name exist. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> broken = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                broken.add(field.getName() + ": " + e.getMessage());
            }
        }
        assertEquals(new ArrayList<String>(), broken);
    }

    @Test
    public void rankBadgesExistForEveryLevel() {
        for (int level = 1; level <= 99; level++) {
            assertNotEquals(0, GalriDexUtils.getIdentifier("artist_rank_" + level, "mipmap"));
            assertNotEquals(0, GalriDexUtils.getIdentifier("user_rank_" + level, "mipmap"));
        }
    }
}
