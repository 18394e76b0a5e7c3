package com.brinenia.lite.ui.tools;

import androidx.fragment.app.Fragment;

/**
 * Holds the NONE value that NoOpToolsClickListener reads, as its sibling fragments do.
 */
public class ToolsFragment extends Fragment {

    public static final int NONE = 0;
}
