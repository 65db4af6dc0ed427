/*
 * Operations a card page offers its host: refreshing, guided reading, UI language update,
 * empty-message visibility and switching between the stack and list views.
 */
package com.dalratia.bartaapp.fragments;

import com.dalratia.bartaapp.utils.AutoReadListener;

public interface CardFragmentInterface {

    void refreshList();

    void refreshAll();

    boolean startGuidedReadMode(AutoReadListener autoReadListener);

    void stopGuidedReadMode();

    void localizeUi();

    void setEmptyTextVisibilty(boolean state);

    void switchViewType(int viewType);

}
