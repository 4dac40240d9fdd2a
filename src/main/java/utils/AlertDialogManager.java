package utils;

/**
 * Held by MainActivity for showing alert dialogs; no screen of the app calls a member of it.
 */
public class AlertDialogManager {
}
