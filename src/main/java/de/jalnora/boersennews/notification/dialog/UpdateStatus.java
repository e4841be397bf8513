package de.jalnora.boersennews.notification.dialog;

import java.util.Objects;

/**
 * Data for the status row at the top of the sheet: an icon resource id and the description text,
 * both bound by UpdateStatusViewHolder.
 */
public class UpdateStatus
{
    int iconId;
    String description;

    public UpdateStatus(int iconId, String description)
    {
        this.iconId = iconId;
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public int getIconId()
    {
        return iconId;
    }

    /**
     * The hash combines both fields, so statuses with the same icon and text hash alike.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(iconId, description);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIconId(int iconId)
    {
        this.iconId = iconId;
    }
}
