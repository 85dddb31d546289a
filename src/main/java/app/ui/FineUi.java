/*
 * Models one list row: a position, a row kind from ItemType, a list of TransportUi entries and an
 * optional ResolutionResponse. getTypeIcon and formatAmount read the response to pick the row's
 * icon and to build its amount text with a currency suffix from resources. equals and hashCode
 * compare all four fields.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.daltedor.domain.models.http.ResolutionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ua.mvs.vfx.R;

public final class FineUi {
    public final int position;
    public final ItemType uiType;
    public final List<TransportUi> transports;
    public final ResolutionResponse resolutionObject;

    // Set bits of i select default values for the matching arguments.
    public FineUi(int position, ItemType uiType, List transports, ResolutionResponse resolutionObject, int i) {
        // Bits follow argument positions, counted from zero: 1 makes position -1, 4 gives a fresh
        // empty ArrayList and 8 drops the response to null. uiType has no default. For example, i
        // = 5 yields position -1 with a new empty list.
        position = (i & 1) != 0 ? -1 : position;

        transports = (i & 4) != 0 ? new ArrayList<TransportUi>() : transports;

        resolutionObject = (i & 8) != 0 ? null : resolutionObject;

        this.position = position;
        this.uiType = uiType;
        this.transports = transports;
        this.resolutionObject = resolutionObject;
    }

    public final Drawable getTypeIcon(Resources res) {
        Drawable drawable;
        Integer num;

        ResolutionResponse resolutionResponse = this.resolutionObject;
        if (resolutionResponse != null) {
            num = resolutionResponse.getType();
        } else {
            num = null;
        }
        // Types 1 to 7 each map to their own drawable. A missing response, a null type or any
        // other number gets ic_overspeed, the same icon as type 1. A null theme loads the drawable
        // without theme attributes.
        if (num != null && num.intValue() == 1) {
            drawable = res.getDrawable(R.drawable.ic_overspeed, null);
        } else if (num != null && num.intValue() == 2) {
            drawable = res.getDrawable(R.drawable.ic_traffic_light, null);
        } else if (num != null && num.intValue() == 3) {
            drawable = res.getDrawable(R.drawable.ic_railway, null);
        } else if (num != null && num.intValue() == 4) {
            drawable = res.getDrawable(R.drawable.ic_incorrect_parking, null);
        } else if (num != null && num.intValue() == 5) {
            drawable = res.getDrawable(R.drawable.ic_busline, null);
        } else if (num != null && num.intValue() == 6) {
            drawable = res.getDrawable(R.drawable.ic_oncoming_lane, null);
        } else if (num != null && num.intValue() == 7) {
            drawable = res.getDrawable(R.drawable.ic_walkside_paths, null);
        } else {
            drawable = res.getDrawable(R.drawable.ic_overspeed, null);
        }
        return drawable;
    }

    public final String formatAmount(Resources res) {
        String sb;
        ResolutionResponse resolutionResponse;
        String amountDataToView;

        ResolutionResponse resolutionResponse2 = this.resolutionObject;
        // The due text is used only when a pay amount exists and is above zero. A zero or absent
        // pay amount falls through to the plain amount text.
        if ((resolutionResponse2 == null ? null : resolutionResponse2.getPayAmount()) != null && this.resolutionObject.getPayAmount() > 0) {
            amountDataToView = this.resolutionObject.getDueDataToView();
        } else {
            if (this.resolutionObject != null) {
                resolutionResponse = this.resolutionObject;
                // String.valueOf never returns null, so sb is null only when there is no response,
                // and the following check reduces to whether a response exists.
                sb = String.valueOf(resolutionResponse.getAmount());
            } else {
                sb = null;
            }
            if (sb != null) {
                amountDataToView = this.resolutionObject.getAmountDataToView();
            } else {
                amountDataToView = "0.00";
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(amountDataToView);
        sb2.append(' ');

        String uah_append = res.getString(R.string.uah_append);

        // The label is lowercased under the device's default locale. For example, amount text
        // 150.00 becomes "150.00 " followed by the lowercased label.
        Locale locale = Locale.getDefault();

        String lowerCaseUah = uah_append.toLowerCase(locale);

        sb2.append(lowerCaseUah);
        return sb2.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FineUi)) {
            return false;
        }
        FineUi fine = (FineUi) other;
        if (this.position != fine.position) {
            return false;
        }
        if (this.uiType != fine.uiType) {
            return false;
        }
        if (!Objects.equals(this.transports, fine.transports)) {
            return false;
        }
        if (!Objects.equals(this.resolutionObject, fine.resolutionObject)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // uiType is dereferenced and must be non-null, while a null response adds 0. The result is
        // ((position·31 + uiType hash)·31 + transports hash)·31 + response hash.
        int hashCode = (this.transports.hashCode() + ((this.uiType.hashCode() + (this.position * 31)) * 31)) * 31;
        ResolutionResponse resolutionResponse = this.resolutionObject;
        return hashCode + (resolutionResponse == null ? 0 : resolutionResponse.hashCode());
    }

    @Override
    public String toString() {
        return "FineUi(position=" + this.position + ", uiType=" + this.uiType + ", transports=" + this.transports + ", resolutionObject=" + this.resolutionObject + ')';
    }

    public enum ItemType {
        /**
         * Each kind carries a fixed code from 100 to 600 that does not depend on declaration
         * order, so reordering the constants keeps the codes.
         */
        HEADER_PAID(100),
        HEADER_NON_PAID(200),
        PAID_DATA(300),
        NOT_PAID_DATA(350),
        HEADER_TRANSPORTS(400),
        TRANSPORTS_DATA(500),
        HEADER_SPLIT(600);

        public final int code;

        ItemType(int code) {
            this.code = code;
        }
    }

}
