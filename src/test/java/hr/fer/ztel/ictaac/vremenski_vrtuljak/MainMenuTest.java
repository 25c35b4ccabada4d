package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.MainActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachStoryButtonOpensTheChooserWithItsStoryEvenWhenImportEndedLater() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runStartedImport();

        int[] buttons = {R.id.main_btn_dani, R.id.main_btn_mjeseci, R.id.main_btn_godisnja_doba};
        String[] names = {"Dani u tjednu", "Mjeseci u godini", "Godišnja doba"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(StoryGallery1Activity.class.getName(), opened.getComponent().getClassName());
            assertEquals(names[i], ((Story) opened.getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());
        }
    }
}
