package com.syvalio;

/**
 * Form to select the route type from three options. The selection is
 * passed to {@link TripSettings} on OK.
 */
public final class TripSettingsForm extends FormScreen {

    private TripSettings settings;

    public TripSettingsForm(ScreenSettings screen, TripSettings settings) {
        super(screen);

        this.settings = settings;

        String menuLabel = Dialogs.optionsLabel();
        String topLabel = "Route Type";
        String bottomLabel = menuLabel;

        DisplayManager.builder.setupForm(this, screen, "TRIP SETTINGS", topLabel, null,
                bottomLabel, "OK");

        // The radio index equals the route type 0 to 2, so on OK the selected index is stored
        // directly.
        String[] options = { TripSettings.optionLabel(0),
                TripSettings.optionLabel(1), TripSettings.optionLabel(2) };

        int s;

        for (s = 0; s < options.length; s++) {
            addItem(new RadioItem(options[s], s, 1, 0));
        }

        int selected;

        // Any route type outside 0 to 2 selects the third option.
        switch (settings.routeType) {
            case 0:
                selected = 0;

                break;

            case 1:
                selected = 1;

                break;

            case 2:
            default:
                selected = 2;

                break;
        }

        setSelectedIndex(selected);
    }

    /**
     * Dispatch a key to save the highlighted route type, cancel the form,
     * or open the options menu.
     */
    public boolean handleKey(int key) {
        boolean result;

        // Key 121 is handled the same way as key 129 (back).
        if (key == 121) {
            key = 129;
        }

        switch (key) {
            case 120:
                // OK stores the highlighted index as the route type and closes the form.
                settings.setRouteType(getSelectedIndex());
                DisplayManager.reset();
                DisplayManager.show(null);
                result = true;

                break;

            case 121:
                result = false;

                break;

            // Results of kind 122 from this call are handled in onDialogResult.
            case 122:
                result = Dialogs.commitChanges(display, this);

                break;

            case 129:
                DisplayManager.reset();
                DisplayManager.show(null);
                result = true;

                break;

            default:
                result = super.handleKey(key);

                break;
        }

        return result;
    }

    /**
     * Results from the options menu (id 122) go to {@link Dialogs}; all
     * others to the base form.
     */
    public void onDialogResult(CommandEvent origin, int paramCode,
            MenuItem selected) {
        if (origin.code == 122) {
            Dialogs.handle(selected);
        } else {
            super.onDialogResult(origin, paramCode, selected);
        }
    }
}
