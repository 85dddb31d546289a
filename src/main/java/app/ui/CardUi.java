/*
 * Holds the fields of a card entry plus an optional email as a value object whose equality, hash
 * and text form cover all six fields. Its one constructor takes a bit mask that lets callers leave
 * some arguments to fixed defaults.
 */
package app.ui;

import java.util.Objects;

public final class CardUi {

    public final String cardNum;
    /**
     * expiredMonth and expiredYear stay mutable, so changing them after the card is used as a hash
     * key alters its hashCode.
     */
    public String expiredMonth;
    public String expiredYear;
    public final String cvv;
    public final String email;
    public final String yearMonthPlain;

    // Set bits of i select default values for the matching arguments.
    public CardUi(String cardNum, String expiredMonth, String expiredYear, String cvv, String email, String yearMonthPlain, int i) {
        // The value 2^n picks argument n, counted from zero: 2 blanks expiredMonth, 4 blanks
        // expiredYear, 16 makes email null and 32 blanks yearMonthPlain. For example, i = 6 blanks
        // both expiry parts and keeps the rest as passed.
        expiredMonth = (i & 2) != 0 ? "" : expiredMonth;
        expiredYear = (i & 4) != 0 ? "" : expiredYear;
        if ((i & 16) != 0) {
            email = null;
        }
        if ((i & 32) != 0) {
            yearMonthPlain = "";
        }
        this.cardNum = cardNum;
        this.expiredMonth = expiredMonth;
        this.expiredYear = expiredYear;
        this.cvv = cvv;
        this.email = email;
        this.yearMonthPlain = yearMonthPlain;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardUi)) {
            return false;
        }
        CardUi card = (CardUi) other;
        if (!Objects.equals(this.cardNum, card.cardNum)) {
            return false;
        }
        if (!Objects.equals(this.expiredMonth, card.expiredMonth)) {
            return false;
        }
        if (!Objects.equals(this.expiredYear, card.expiredYear)) {
            return false;
        }
        if (!Objects.equals(this.cvv, card.cvv)) {
            return false;
        }
        if (!Objects.equals(this.email, card.email)) {
            return false;
        }
        if (!Objects.equals(this.yearMonthPlain, card.yearMonthPlain)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every field except email is dereferenced, so only email may be null when hashing. Each
        // step adds one field's hash and multiplies by 31.
        int result = this.cardNum.hashCode() * 31;
        result = (this.expiredMonth.hashCode() + result) * 31;
        result = (this.expiredYear.hashCode() + result) * 31;
        result = (this.cvv.hashCode() + result) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        return this.yearMonthPlain.hashCode() + result;
    }

    @Override
    public String toString() {
        return "CardUi(cardNum=" + this.cardNum + ", expiredMouth=" + this.expiredMonth + ", expiredYear=" + this.expiredYear + ", cvv=" + this.cvv + ", email=" + this.email + ", yearMouthPlain=" + this.yearMonthPlain + ')';
    }
}
