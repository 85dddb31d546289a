/*
 * Enum with three payment view states; it carries no fields or logic.
 */
package com.daltedor.ui.payment;

public enum PaymentView {
    MENU_GP_VIEW,
    CARD_FORM_VIEW,
    WEB_VIEW
}
