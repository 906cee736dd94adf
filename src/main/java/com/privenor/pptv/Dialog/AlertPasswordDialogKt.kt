/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.privenor.pptv.Dialog

class AlertPasswordDialogKt {
}
