package icons;

import com.joanzapata.iconify.Icon;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveIcons;

/**
 * An icon font for Iconify, chosen by kind. Kind 10, the one the app makes: its own icon font
 * (the asset fonts/active_icon.ttf, the font res/font/active_icon names) with the icons of
 * {@link ActiveIcons}.
 */
public final class IconFontDescriptor implements com.joanzapata.iconify.IconFontDescriptor {
    public final int kind;

    public IconFontDescriptor(int kind) {
        this.kind = kind;
    }

    @Override
    public String ttfFileName() {
        return "fonts/active_icon.ttf";
    }

    @Override
    public Icon[] characters() {
        return ActiveIcons.values();
    }
}
