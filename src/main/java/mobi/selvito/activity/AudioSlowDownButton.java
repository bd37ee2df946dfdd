/*
 * Toggles the audio slow-down setting from an image button and swaps its snail icon. The
 * constructor finds the view and attaches the listener at once, so the activity's layout must
 * already be set.
 */
package mobi.selvito.activity;

import android.view.View;
import android.widget.ImageView;

import mobi.selvito.D;
import mobi.selvito.R;

public class AudioSlowDownButton {
    int button;
    CardsBaseActivity  activity;
    public AudioSlowDownButton(int button, CardsBaseActivity activity) {

        this.button=button;
        this.activity=activity;
        setup();
    }

    private void setup() {
        final ImageView img_audioslowdown = (ImageView) activity.findViewById(button);

        img_audioslowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the value before the flip, so it shows the state after
                // the click.
                if (D.getSettings().isAudioSlowDown())
                    img_audioslowdown.setImageResource(R.drawable.snail);
                else
                    img_audioslowdown.setImageResource(R.drawable.snail_selected);

                D.getSettings().setAudioSlowDown(!D.getSettings().isAudioSlowDown());

            }
        });

    }
}
