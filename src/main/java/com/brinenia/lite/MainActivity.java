/*
 * Keeps one fragment container and fills it with a new screen each time an item in the bottom
 * navigation is selected. onCreate sets the layout and wires the listener, and on a first start it
 * opens MainFragment; show does the replace transaction that both paths use.
 */
package com.brinenia.lite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brinenia.lite.ui.home.HomeFragment;
import com.brinenia.lite.ui.main.MainFragment;
import com.brinenia.lite.ui.preload.PreloadFragment;
import com.brinenia.lite.ui.send.SendFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: shows the dashboard first and each screen that the bottom navigation picks.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView nav = findViewById(R.id.bottom_nav);
        nav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            // Any id other than these three falls through to MainFragment, so the dashboard item
            // and any unknown item both open the dashboard.
            show(id == R.id.nav_log ? new HomeFragment()
                    : id == R.id.nav_ram ? new PreloadFragment()
                    : id == R.id.nav_about ? new SendFragment()
                    : new MainFragment());
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        });
        // After recreation the fragment manager brings back the earlier fragment, so the dashboard
        // is added only when there is no saved state.
        if (savedInstanceState == null) {
            show(new MainFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes the fragment already in the container before it adds the new one. The
        // commit runs later on the main looper, not at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
