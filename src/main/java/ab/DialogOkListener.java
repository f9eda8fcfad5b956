package ab;

import android.content.DialogInterface;

/** The OK button of the Dindarshika help dialog: closes the dialog. */
public class DialogOkListener implements DialogInterface.OnClickListener {

  /**
   * Any button closes the dialog; which is not read.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
