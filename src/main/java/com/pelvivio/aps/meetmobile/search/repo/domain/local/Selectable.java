package com.pelvivio.aps.meetmobile.search.repo.domain.local;

/**
 * One choice of a filter: the label shown on its chip, the value it stands for, and whether it is chosen.
 */
public class Selectable<T> {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private final String title;
    private final T value;
    private boolean selected;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public String getTitle() {
        return title;
    }

    public T getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public Selectable(String title, T value, boolean selected) {
        this.title = title;
        this.value = value;
        this.selected = selected;
    }
}
