/*
 * Backs the form for adding, editing or erasing one Favorites entry: the constructor fills the
 * Address, Phone and (outside edit mode) Name fields from the given place, and handleKey routes
 * soft keys and rockers. Saving goes through saveFavorite, which picks erase, address-required,
 * replace-by-name, update-in-place or add. Confirmations return through onDialogResult, and picks
 * from the location entry screen return through onPlaceSelected. Every success dialog is given
 * this form as listener, so onResult can hand savedPlace to listener. The location, savedPlace and
 * pendingLocate fields carry state between these callbacks.
 */
package com.syvalio;

/**
 * Form for adding or editing a Favorites entry: Name, Address, and Phone
 * fields, an Options menu (Clear All Fields / Help), and confirmations for
 * clearing fields, erasing, and replacing a favorite that exists under the
 * same name.
 *
 * The edit mode omits the Name field, showing only Address and Phone.
 */
public final class FavoriteEditForm extends BaseScreen
    implements CommandListener, ResultListener {

    /**
     * The place the form was opened with. It is null for a brand-new favorite, and updateFavorite
     * and eraseFavorite act on it directly.
     */
    private Place originalPlace;
    /**
     * The current address criteria. It starts from the original place and is replaced each time
     * onPlaceSelected receives a place; updateFavorite and addFavorite store it.
     */
    private SearchCriteria location;
    private boolean editing;
    /**
     * The original place's first detail, if any, which addFavorite attaches to the new place so it
     * is not dropped.
     */
    private PlaceDetails extraInfo;
    /**
     * The place handed to listener once a success dialog returns; eraseFavorite sets it to null.
     */
    private Place savedPlace;
    /**
     * Set by addFavorite when the location still needs coordinates, so the next onPlaceSelected
     * resumes the add instead of just redrawing.
     */
    private boolean pendingLocate;
    /**
     * Chooses between updating originalPlace in place and adding a new entry, and is required for
     * the empty-form erase path.
     */
    private boolean hasFavoriteSlot;
    public FavoriteListener listener;

    /**
     * Overloaded constructor that defaults hasFavoriteSlot to false.
     */
    public FavoriteEditForm(ScreenSettings screen, String title, Place place,
                            boolean editMode) {
        this(screen, title, place, editMode, false);
    }

    public FavoriteEditForm(ScreenSettings screen, String title, Place place,
                            boolean editMode, boolean hasFavoriteSlot) {
        super(screen);

        this.hasFavoriteSlot = hasFavoriteSlot;
        editing = editMode;
        originalPlace = place;

        String name = null;
        String address = null;
        String phone = null;

        if (place != null) {
            location = place.criteria;
            name = place.name;

            if (location != null) {
                address = PlaceFormatter.format(location, false);
            }

            // Guarding the count avoids asking for a phone the place does not have, so the Phone
            // field stays null.
            if (place.phoneCount > 0) {
                phone = place.phone(0).display();
            }

            if (place.detailCount > 0) {
                extraInfo = place.detail(0);
            }
        }

        DisplayManager.builder.setupFormWithLabels(this, screen,
            title,
            null,
            "Abc",
            "Options",
            "Save".toUpperCase());

        setMenuListener(this);

        if (!editMode) {
            addItem(new FormItem("Name",
                0,
                name,
                "enter name",
                1,
                1,
                0));
        }

        addItem(new FormItem("Address",
            1,
            address,
            "enter address",
            1,
            true,
            1,
            4));

        addItem(new FormItem("Phone",
            2,
            phone,
            "enter phone - optional",
            3,
            20,
            1,
            0));

        // Focus starts on Address (index 1 when the Name field exists) when a name is already
        // prefilled; otherwise it starts on the first field. Example: adding a place named "Gym"
        // opens with Address selected.
        int initialSelection =
            (!editMode && (name != null) && (name.length() > 0)) ? 1 : 0;
        setSelectedIndex(initialSelection);

        // The soft key label depends on the focused field, so it must be set after the initial
        // selection.
        SoftKeys.setLabel(getSoftKeyLabel());
    }

    /**
     * The Address field (type 1) always shows "Set", because its input goes through the location
     * entry screen; other fields show the label for their current input mode.
     */
    public String getSoftKeyLabel() {
        FormItem item = getCurrentItem();

        if (item.type == 1) {
            return "Set";
        }

        return InputField.labelFor(getCurrentField().mode);
    }

    private void handleOptionCommand(int commandId) {
        switch (commandId) {
            case 0: // Clear All Fields
                // No code is passed here; the Yes or No answer comes back through onDialogResult
                // because this form is given as listener.
                ConfirmDialog.show(new Alert(false), null,
                    "Are you sure you want to clear all fields?",
                    ConfirmDialog.YES,
                    this);

                break;

            case 1: // Help
                String platform = "MOT.HURRICANE";

                if (platform.startsWith("SE")) {
                }

                HelpDialog.show("Add and save a favorite location:\n"
                    + ">'Name' - Enter a name for your 'Favorite' location (optional).\n"
                    + ">'Address' - Enter the address of your 'Favorite' location, or press Right Rocker Key or press the 'Set' right soft key for more address entry options, such as 'Recent Searches', 'Airport', or 'Intersection'.\n"
                    + ">'Phone' - Enter a phone number for the place (optional).\n"
                    + ">'Abc/123' - Select letters, numbers or symbols to enter text.\n"
                    + ">'Set' - Select to access options for Address entry.\n"
                    + ">'SAVE' - Select to save location to your 'Favorites'.\n"
                    + ">'Options' - Select 'Clear All Fields' to erase the text from all the fields on this screen.\n");

                break;
        }
    }

    public void onDialogResult(CommandEvent action, int actionId,
                               MenuItem result) {
        Rect bounds;

        if (action instanceof ConfirmDialog) {
            // Each confirmation branch first dismisses the dialog so the form itself is shown
            // again.
            DisplayManager.reset();

            switch (action.code) {
                case 1: // Erase Favorite?

                    if (result.id == ConfirmDialog.YES) {
                        eraseFavorite();
                    }

                    break;

                case 3: // Update Favorite?

                    if (result.id == ConfirmDialog.YES) {
                        // The user agreed to replace the favorite that has the same name.
                        saveOrUpdateFromName();
                    }

                    break;

                case 2: // Changes will be lost

                    if (result.id == ConfirmDialog.YES) {
                        DisplayManager.reset();
                    }

                    break;
            }

            // A confirmed dialog also clears the fields, restores the
            // field input modes, and selects the first item.
            if (result.id == ConfirmDialog.YES) {
                clearFields();
                updateFieldStates();
                setSelectedIndex(0);
            }

            bounds = null;
        } else {
            // Ids 121 and 122 match the base ids set in showOptionsMenu.
            DisplayManager.reset();

            if (action.code == 121) {
                super.onDialogResult(action, actionId, result);
            } else if (action.code == 122) {
                handleOptionCommand(result.id);
            }

            // A menu action may have changed the focused field or its mode, so the label is
            // refreshed.
            SoftKeys.setLabel(getSoftKeyLabel());
            bounds = null;
        }

        DisplayManager.show(bounds);
    }

    public boolean handleKey(int key) {
        FormItem item = getCurrentItem();
        boolean isAddressField = item.type == 1;

        // Key 121 is handled the same way as key 129 (back).
        if (key == 121) {
            key = 129;
        }

        boolean handled = false;

        switch (key) {
            // Keys 101-110 on the address field open the location entry
            // screen, passing on the key that was pressed.
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:

                if (isAddressField) {
                    LocationEntry.show(display, "ADD ... > ", key, location,
                                       this, false);
                    handled = true;
                }

                break;

            case 115: // leaving the form asks for confirmation when there
                      // are unsaved changes
                if (getCurrentField().isEditable()) {
                    // The fixed platform string does not start with "SE", so key 115 runs this
                    // confirm-before-leaving path.
                    if (!"MOT.HURRICANE".startsWith("SE")) {
                        if (hasUnsavedChanges()) {
                            // Code 2 brings the answer back to the "Changes will be lost" case in
                            // onDialogResult.
                            ConfirmDialog.show(2, display, null,
                                     "Changes will be lost.  Go back anyway?",
                                     ConfirmDialog.YES, this);
                        } else {
                            DisplayManager.reset();
                            DisplayManager.show(null);
                        }
                    }

                    handled = true;
                }

                break;

            case 116:
            case 117:
                // Movement keys go to the base form first; then the label is refreshed because
                // focus may have moved to a field of another type.
                handled = super.handleKey(key);
                SoftKeys.setLabel(getSoftKeyLabel());
                DisplayManager.show(SoftKeys.screen());
                break;

            case 118: // "SE" platforms: same go-back-with-confirm behavior as 115.

                if ("MOT.HURRICANE".startsWith("SE")) {

                    if (getCurrentField().isEditable()) {
                        if (hasUnsavedChanges()) {
                            ConfirmDialog.show(2, display, null,
                                     "Changes will be lost.  Go back anyway?",
                                     ConfirmDialog.YES, this);
                        } else {
                            DisplayManager.reset();
                            DisplayManager.show(null);
                        }
                    } else {
                        super.handleKey(key);
                    }

                    handled = true;
                }

                break;

            case 120:
                // saveFavorite always returns true, so the save key is never passed to the base
                // handler.
                handled = saveFavorite();

                break;

            case 121:

                if (isAddressField) {
                    openAddressFinder();
                } else {
                    handled = showOptions();
                }

                break;

            case 122:
                handled = showOptionsMenu();

                break;

            case 129:
                // Back without any check for unsaved changes.
                DisplayManager.reset();
                DisplayManager.show(null);
                handled = true;

                break;

            default:
                break;
        }

        if (!handled) {
            // Keys this form did not consume, including 101-110 off the Address field, fall
            // through to the base form.
            handled = super.handleKey(key);
        }

        return handled;
    }

    /**
     * In edit mode the form has no Name field and only two items, so the name comes from the
     * original place. Otherwise it comes from the first field as typed.
     */
    private String getNameText() {
        String name = null;

        if (getItemCount() > 2) {
            name = getItem(0).field.text;
        } else {
            name = originalPlace.name;
        }

        return name;
    }

    private PhoneNumber parsePhone() {
        PhoneNumber phone = null;
        String text = getItem(2).field.text;

        // An empty or null Phone field gives null instead of a parsed number, so callers can treat
        // "no phone" uniformly.
        if ((text != null) && (text.length() > 0)) {
            phone = PlaceFormatter.parsePhone(text);
        }

        return phone;
    }

    /**
     * Receives a place from the location entry screen. Name and Phone are filled only when they
     * are still empty, but the address and location are always replaced. Example: Phone holds
     * "555" and the pick has its own number, so "555" stays.
     */
    public void onPlaceSelected(Place place) {
        String name = getNameText();
        String address = null;
        String phone = getItem(2).field.text;
        PhoneNumber info;

        // The Name field exists only outside edit mode, so it is written only then.
        if (((name == null) || (name.length() == 0)) && !editing) {
            getItem(0).field.setText(place.name);
        }

        if ((phone == null) || (phone.length() == 0)) {
            info = place.phone(0);

            if (info != null) {
                getItem(2).field.setText(info.text());
            }
        }

        location = place.criteria;
        address = PlaceFormatter.format(location, false);
        setAddressText(address);

        // The pick answers the coordinate lookup started by addFavorite, so saving continues now.
        if (pendingLocate) {
            pendingLocate = false;
            addFavorite();
        } else {
            DisplayManager.show(null);
        }
    }

    private boolean showOptionsMenu() {
        // Standard items (name field only) go under id 121, the form's own
        // Clear All Fields / Help items under id 122.
        ActionMenu options = new ActionMenu(null);
        DisplayManager.builder.attachMenu(options, display);
        options.setBaseId(121);

        if (getCurrentItem().type == 0) {
            BaseScreen.addStandardItems(options);
        }

        options.setBaseId(122);
        options.setListener(this);
        options.add(new MenuItem("Clear All Fields", 0));
        options.add(new MenuItem("Help", 1));
        options.select(0);
        DisplayManager.show(options);
        DisplayManager.show(null);

        return true;
    }

    private void openAddressFinder() {
        LocationEntry.show(display, "ADD FAVORITE > FIND", "ADD ... > ",
                           3, location, this);
    }

    public void onSet() {
        openAddressFinder();
    }

    /**
     * The checks run in priority order. An edited slot with both Address and Phone cleared asks to
     * erase. Missing address text stops the save. A new name that matches another favorite asks to
     * replace it. Otherwise a slot is updated or a new entry is added.
     */
    private boolean saveFavorite() {
        if (isEmptyForm()) {
            confirmErase();
        } else if (!hasAddressText()) {
            showAddressRequired();
        } else if (isNameChanged()) {
            confirmUpdate();
        } else if (hasFavoriteSlot) {
            updateFavorite();
        } else {
            addFavorite();
        }

        return true;
    }

    private boolean isEmptyForm() {
        String phone = getItem(2).field.text;
        String address = getItem(1).field.text;

        // Only an edited entry that owns a slot counts as empty, and the Name field plays no part.
        return hasFavoriteSlot && editing && (phone.length() == 0) &&
        (address.length() == 0);
    }

    private void confirmErase() {
        // Code 1 brings the answer to the erase case in onDialogResult.
        ConfirmDialog.show(1, display, "Erase Favorite?",
                           DisplayManager.text(0x2738),
                           ConfirmDialog.NO, this);
    }

    private boolean hasAddressText() {
        String address = getItem(1).field.text;

        return address.length() != 0;
    }

    private void showAddressRequired() {
        Dialogs.show(display, null, "PLEASE ENTER AN ADDRESS.");
    }

    private boolean isNameChanged() {
        String text = getNameText();

        // An empty name, or one equal to the original name ignoring case, is never a conflict.
        // Example: original "Home", typed "home", gives false; typed "Gym" while a favorite "Gym"
        // exists gives true.
        if ((text.length() == 0) ||
                ((originalPlace != null) &&
                 text.equalsIgnoreCase(originalPlace.name))) {
            return false;
        }

        return AppContext.favorites().find(text) != null;
    }

    private void confirmUpdate() {
        // Code 3 brings the answer to the update case in onDialogResult.
        ConfirmDialog.show(3, display, "Update Favorite?",
                           new StringBuffer().append("Are you sure you want to change your Favorite: ").append(getNameText()).append("?").toString(), ConfirmDialog.NO, this);
    }

    /**
     * Writes the form's name, phone and location into originalPlace itself and then saves the
     * whole store. On failure it shows an error and returns, so savedPlace is left unchanged.
     */
    private void updateFavorite() {
        PhoneNumber phone;

        originalPlace.name = getNameText();

        phone = parsePhone();

        if (phone != null) {
            // The first phone slot is overwritten when one exists; otherwise a phone is added. An
            // empty field removes all phones.
            if (originalPlace.phoneCount > 0) {
                originalPlace.setPhone(phone, 0);
            } else {
                originalPlace.setPhone(phone);
            }
        } else {
            originalPlace.clearPhone();
        }

        originalPlace.criteria = location;

        try {
            AppContext.favorites().save();
        } catch (FavoriteStoreException e) {
            Dialogs.show(display, null, "UNABLE TO SAVE FAVORITE.");
            return;
        }

        savedPlace = originalPlace;
        Dialogs.show(5, display, null,
                     "Changes made to Favorites (Apt. or Suite #) may or may not be saved.",
                     this);
    }

    private void addFavorite() {
        Place place;
        PhoneNumber phone;

        // A location of type 5 whose latitude and longitude both equal -999.0 is first sent to
        // location entry. The add finishes later in onPlaceSelected.
        if ((location.type == 5) &&
                (location.latitude == -999.0) && (location.longitude == -999.0)) {
            pendingLocate = true;
            LocationEntry.show(display, this);
        } else {
            place = new Place(getNameText(), location);

            // A replacement keeps the original's flags, category and rating, so editing by
            // re-adding does not lose them.
            if (originalPlace != null) {
                place.flags = originalPlace.flags;
                place.category = originalPlace.category;
                place.ratingValue = originalPlace.ratingValue;
            }

            phone = parsePhone();

            if (phone != null) {
                place.setPhone(phone);
            }

            if (extraInfo != null) {
                place.addDetail(extraInfo);
            }

            try {
                AppContext.favorites().add(place);
            } catch (FavoriteStoreException e) {
                Dialogs.show(display, null, "UNABLE TO ADD FAVORITE.");
                return;
            }

            savedPlace = place;
            Dialogs.show(4, display, "Favorite Added", null,
                         this);
        }
    }

    private void eraseFavorite() {
        try {
            // The entry is removed and the store is saved in the same try, so one failure message
            // covers both steps.
            AppContext.favorites().remove(originalPlace);
            AppContext.favorites().save();
        } catch (FavoriteStoreException e) {
            Dialogs.show(display, null, "UNABLE TO ERASE FAVORITE.");
            return;
        }

        // A null savedPlace tells the listener that the entry was erased.
        savedPlace = null;
        Dialogs.show(6, display, "Favorite Erased", null,
                     this);
    }

    private void saveOrUpdateFromName() {
        Place existing = AppContext.favorites().find(getNameText());

        // The entry that already has the chosen name is dropped first, so saving under that name
        // leaves a single entry.
        AppContext.favorites().remove(existing);

        if ((originalPlace != null) && hasFavoriteSlot) {
            updateFavorite();
        } else {
            addFavorite();
        }
    }

    public void onResult(Object result) {
        // Only a DialogResult, which comes from one of the success dialogs, triggers the listener
        // notification.
        if (result instanceof DialogResult) {
            DisplayManager.reset();

            if (listener != null) {
                listener.onFavoriteChanged(savedPlace);
            }

            DisplayManager.show(null);
        }
    }

    /**
     * For a new favorite, any address text or phone counts as a change. For an existing one, only
     * the phone (compared by text) or a newly picked location counts; name edits are not compared.
     * Example: editing only the name gives false.
     */
    private boolean hasUnsavedChanges() {
        boolean changed = false;

        if (originalPlace == null) {
            if (hasAddressText() || (parsePhone() != null)) {
                changed = true;
            }
        } else {
            boolean phoneChanged = !phonesEqual(parsePhone(),
                                                originalPlace.phone(0));

            if (phoneChanged ||
                    ((location != null) &&
                     !location.equals(originalPlace.criteria))) {
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Null-safe: two missing phones are equal, one missing phone is not, and otherwise the string
     * forms are compared.
     */
    private static boolean phonesEqual(PhoneNumber a, PhoneNumber b) {
        if ((a == null) && (b == null)) {
            return true;
        }

        if ((a == null) || (b == null)) {
            return false;
        }

        return a.toString().equals(b.toString());
    }

    /**
     * Restore the input modes the Name and Phone fields were created with;
     * other fields are left alone.
     */
    private void updateFieldStates() {
        FormItem item;
        int s;

        for (s = 0; s < items.size(); s++) {
            item = formItemAt(s);

            switch (item.type) {
                case 0:
                    item.field.mode = 1;

                    break;

                case 2:
                    item.field.mode = 3;

                    break;

                default:
                    break;
            }
        }
    }
}
