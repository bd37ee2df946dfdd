/*
 * Launch activity for this app variant; onCreate only delegates to AbstractMainActivity and adds
 * nothing of its own.
 */
package mobi.selvito.language.tr;

import android.os.Bundle;

import mobi.selvito.AbstractMainActivity;

public class MainActivity extends AbstractMainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
