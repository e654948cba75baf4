package uk.co.galvalia.scalehelpercore.model;

import android.util.Log;

import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;

/**
 * Per-user settings and the current syllabus; results and favourites are stored through
 * DataSource.
 */
public class User
{

    private Instrument region;
    private SyllabusMap syllabusCache;
    private String name;
    private Scale session;              // Current session
    private long lastUpdate = -1;
    private boolean active = false;         // Is this the active user?
    private Syllabus syllabus = null;       // The current syllabus
    private int limit = 10;             // Defaults to 10

    private boolean offline = false;
    private boolean locked = false;
    private boolean hidden = false;
    private boolean online = false;
    private boolean confirmed = false;
    private boolean notifications = true;
    private boolean premium = false;
    private boolean enabled = true;
    private boolean verified = false;
    private boolean visible = true;
    private boolean sound = true;
    private boolean vibrate = true;

    public User(String name, Instrument region, Syllabus syllabus)
    {
        // The edition decides the starting mode: jazz starts online, others offline.
        if (AppEdition.isJazz()) {
            online = true;
        } else {
            offline = true;
        }
        syllabusCache = new SyllabusMap();
        this.name = name;
        this.syllabus = syllabus;
        this.region = region;
    }

    public String resolveName(Translations translations)
    {
        return region.getLocalizedName(translations);
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setLastUpdate(long time)
    {
        lastUpdate = time;
    }

    /**
     * Switches region; a syllabus already cached for that region wins over the one passed in, and
     * only a first assignment is saved.
     */
    public void assignSyllabus(Instrument region, Syllabus syllabus)
    {
        this.region = region;
        Syllabus previous = syllabusCache.syllabusFor(region);
        if (previous == null) {
            this.syllabus = syllabus;
            DataSource.getInstance().saveFavourite(this, region, syllabus);
            syllabusCache.assign(region, syllabus);
        } else {
            this.syllabus = previous;
        }
    }

    public void setSession(Scale session)
    {
        this.session = session;
    }

    public void saveResult(PracticeStats stats)
    {
        // Only scores above zero that carry a filter are saved.
        if (stats.getPercent() > 0 && stats.getFilter() != null)
            DataSource.getInstance().saveScore(this, stats);
    }

    public void clearStats(Scale scale)
    {
        DataSource.getInstance().deleteScores(this, scale);
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean usesSyllabus(Syllabus syllabus)
    {
        return this.syllabus != null && this.syllabus.equals(syllabus);
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public PracticeStats loadSession(Scale session)
    {
        return DataSource.getInstance().loadBestScore(this, session);
    }

    /**
     * Sets the user's active syllabus and stores it as the favourite for the current region.
     */
    public void setSyllabus(Syllabus syllabus)
    {
        // Picks save or update by whether the cache has an entry, so the store sees one insert per
        // region.
        this.syllabus = syllabus;
        // User might not have a cache entry for instrument
        if (syllabusCache.syllabusFor(region) == null) {
            DataSource.getInstance().saveFavourite(this, region, syllabus);
        } else {
            DataSource.getInstance().updateFavourite(this, region, syllabus);
        }
        syllabusCache.assign(region, syllabus);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public int countResults(Scale session)
    {
        return DataSource.getInstance().getTotalScore(this, session);
    }

    public Scale getSession()
    {
        return session;
    }

    public void setPremium(boolean premium)
    {
        this.premium = premium;
    }

    public String getName()
    {
        return name;
    }

    public List listResults(Scale session)
    {
        return DataSource.getInstance().loadTopScores(this, session);
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public int getLimit()
    {
        return limit;
    }

    public List listSessions(Scale session)
    {
        return DataSource.getInstance().loadRecentScores(this, session);
    }

    public void setOffline(boolean offline)
    {
        this.offline = offline;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isOffline()
    {
        return offline;
    }

    public void setSound(boolean sound)
    {
        this.sound = sound;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setVibrate(boolean vibrate)
    {
        this.vibrate = vibrate;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public boolean isOnline()
    {
        return online;
    }

    public void setNotifications(boolean notifications)
    {
        this.notifications = notifications;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isSound()
    {
        return sound;
    }

    public boolean isVibrate()
    {
        return vibrate;
    }

    public SyllabusMap getSyllabusCache()
    {
        return syllabusCache;
    }

    public Instrument getRegion()
    {
        return region;
    }

    public String getRegionName()
    {
        return region.getName();
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public boolean isNotifications()
    {
        return notifications;
    }

    @Override
    public String toString()
    {
        return "User(" + name + ")";
    }

    /**
     * Checks whether the user has a syllabus and whether that syllabus is DOM style.
     *
     * @return false if the user has no syllabus.
     */
    public boolean isSyllabusReady()
    {
        // True only when a syllabus is set and it is DOM style.
        return syllabus != null ? (syllabus.isDomStyle()) : false;
    }

    public Syllabus getSyllabus()
    {
        return syllabus;
    }

    public String getSyllabusName()
    {
        String name;
        if (this.syllabus == null) {
            Log.e("User", "Syllabus is not defined for user " + this.name);
            // Callers get null, and an error is logged, when no syllabus is set.
            name = null;
        } else {
            name = this.syllabus.getTitle();
        }
        return name;
    }

    /**
     * Retrieve all results for a user.
     */
    public List listAllResults()
    {
        return DataSource.getInstance().loadAllScores(this);
    }
}
