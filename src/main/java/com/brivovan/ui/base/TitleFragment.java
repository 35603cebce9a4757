/*
 * Fragment base that stores a title set by its owner and has an empty clearCache hook.
 */
package com.brivovan.ui.base;

import androidx.fragment.app.Fragment;

public class TitleFragment extends Fragment
{
    private String title;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void clearCache()
    {
    }
}
