/*
 * Holds one user's profile: name, instrument, current syllabus, a per-instrument syllabus cache,
 * practice option flags and session state. Syllabus choices and practice scores are persisted
 * through the DataSource singleton, while the option flags, session, active flag and last-update
 * time live only in this object. A favourite is saved the first time an instrument gets a syllabus
 * in the cache, and later calls to setSyllabus update it.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.util.Log;

import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DataSource;

public class User
{

    private Instrument instrument;
    private SyllabusMap syllabusCache;
    private String name;
    private Scale session;              // Current session
    /**
     * Stays -1 until setLastUpdate is called.
     */
    private long lastUpdate = -1;
    private boolean active = false;         // Is this the active user?
    private Syllabus syllabus = null;       // The current syllabus
    private int challengeLength = 10;             // Defaults to 10

    /**
     * The scale option flags start as declared here; the constructor then turns on one minor
     * variant depending on the edition.
     */
    private boolean minorH = false;
    private boolean minorM = false;
    private boolean minorN = false;
    private boolean minorJM = false;
    private boolean dimSemi = false;
    private boolean dimWhole = true;
    private boolean longTonic = false;
    private boolean halfOctaves = true;
    private boolean topNoteTwice = false;
    /**
     * The three first-time flags start true and can be turned off only through their setters.
     */
    private boolean firstAuto = true;
    private boolean firstSelected = true;
    private boolean firstChallenge = true;

    public User(String name, Instrument instrument, Syllabus syllabus)
    {
        // The edition decides which minor is offered at first: jazz minor in jazz, harmonic minor in
        // the others.
        if (AppEdition.isJazz()) {
            minorJM = true;
        } else {
            minorH = true;
        }
        // The cache starts empty, so the first syllabus set for the starting instrument is saved
        // rather than updated.
        syllabusCache = new SyllabusMap();
        this.name = name;
        this.syllabus = syllabus;
        this.instrument = instrument;
    }

    public String getLocalizedInstrumentName(Translations translations)
    {
        return instrument.getLocalizedName(translations);
    }

    /**
     * There is no range check; any int is stored as the challenge length.
     */
    public void setChallengeLength(int challengeLength)
    {
        this.challengeLength = challengeLength;
    }

    public void setLastUpdate(long time)
    {
        lastUpdate = time;
    }

    /**
     * Switches instrument; a syllabus already cached for that instrument wins over the one passed
     * in, and only a first assignment is saved.
     */
    public void assignSyllabus(Instrument instrument, Syllabus syllabus)
    {
        this.instrument = instrument;
        // Example: assigning violin with syllabus A saves and caches A; assigning violin again
        // with B selects A and saves nothing.
        Syllabus previous = syllabusCache.syllabusFor(instrument);
        if (previous == null) {
            this.syllabus = syllabus;
            DataSource.getInstance().saveFavourite(this, instrument, syllabus);
            syllabusCache.assign(instrument, syllabus);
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
        // Only results with a score above zero and a filter are stored; anything else is dropped
        // without notice.
        if (stats.getPercent() > 0 && stats.getFilter() != null)
            DataSource.getInstance().saveScore(this, stats);
    }

    public void clearStats(Scale scale)
    {
        DataSource.getInstance().deleteScores(this, scale);
    }

    /**
     * Nothing here clears the flag on other users; UserList.getActiveUser returns the first active
     * user it finds.
     */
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
        // Returns false when no syllabus is set, even if the argument is also null.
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
     * Sets the user's active syllabus and stores it as the favourite for the current instrument.
     */
    public void setSyllabus(Syllabus syllabus)
    {
        // Picks save or update by whether the cache has an entry, so the store sees one insert per
        // instrument.
        this.syllabus = syllabus;
        // User might not have a cache entry for instrument
        if (syllabusCache.syllabusFor(instrument) == null) {
            DataSource.getInstance().saveFavourite(this, instrument, syllabus);
        } else {
            DataSource.getInstance().updateFavourite(this, instrument, syllabus);
        }
        // Caching after the save or update means the next call for this instrument takes the
        // update branch.
        syllabusCache.assign(instrument, syllabus);
    }

    public void setHalfOctaves(boolean halfOctaves)
    {
        this.halfOctaves = halfOctaves;
    }

    public int countResults(Scale session)
    {
        return DataSource.getInstance().getTotalScore(this, session);
    }

    public Scale getSession()
    {
        return session;
    }

    public void setLongTonic(boolean longTonic)
    {
        this.longTonic = longTonic;
    }

    public String getName()
    {
        return name;
    }

    public List listResults(Scale session)
    {
        return DataSource.getInstance().loadTopScores(this, session);
    }

    public void setTopNoteTwice(boolean topNoteTwice)
    {
        this.topNoteTwice = topNoteTwice;
    }

    public int getChallengeLength()
    {
        return challengeLength;
    }

    public List listSessions(Scale session)
    {
        return DataSource.getInstance().loadRecentScores(this, session);
    }

    public void setMinorH(boolean minorH)
    {
        this.minorH = minorH;
    }

    public void setMinorM(boolean minorM)
    {
        this.minorM = minorM;
    }

    public boolean isHalfOctaves()
    {
        return halfOctaves;
    }

    public void setMinorN(boolean minorN)
    {
        this.minorN = minorN;
    }

    public boolean isLongTonic()
    {
        return longTonic;
    }

    public void setMinorJM(boolean minorJM)
    {
        this.minorJM = minorJM;
    }

    public boolean isTopNoteTwice()
    {
        return topNoteTwice;
    }

    public void setFirstAuto(boolean firstAuto)
    {
        this.firstAuto = firstAuto;
    }

    public boolean isMinorH()
    {
        return minorH;
    }

    public void setFirstSelected(boolean firstSelected)
    {
        this.firstSelected = firstSelected;
    }

    public boolean isMinorM()
    {
        return minorM;
    }

    public void setFirstChallenge(boolean firstChallenge)
    {
        this.firstChallenge = firstChallenge;
    }

    public boolean isMinorN()
    {
        return minorN;
    }

    public void setDimSemi(boolean dimSemi)
    {
        this.dimSemi = dimSemi;
    }

    public boolean isMinorJM()
    {
        return minorJM;
    }

    public void setDimWhole(boolean dimWhole)
    {
        this.dimWhole = dimWhole;
    }

    public boolean isFirstAuto()
    {
        return firstAuto;
    }

    public boolean isFirstSelected()
    {
        return firstSelected;
    }

    public boolean isFirstChallenge()
    {
        return firstChallenge;
    }

    public SyllabusMap getSyllabusCache()
    {
        // Returns the live cache, so entries assigned through it affect later assignSyllabus and
        // setSyllabus calls.
        return syllabusCache;
    }

    public Instrument getInstrument()
    {
        return instrument;
    }

    public String getInstrumentName()
    {
        // Assumes an instrument is set; a null instrument throws NullPointerException here and in
        // getLocalizedInstrumentName.
        return instrument.getName();
    }

    public boolean isDimSemi()
    {
        return dimSemi;
    }

    public boolean isDimWhole()
    {
        return dimWhole;
    }

    @Override
    public String toString()
    {
        // Only the name is printed, so two users with the same name print alike.
        return "User(" + name + ")";
    }

    /**
     * Checks whether the user has a syllabus and whether that syllabus is DOM style.
     *
     * @return false if the user has no syllabus.
     */
    public boolean isSyllabusDomStyle()
    {
        return syllabus != null ? (syllabus.isDomStyle()) : false;
    }

    public Syllabus getSyllabus()
    {
        return syllabus;
    }

    public String getSyllabusName()
    {
        String name;
        // A missing syllabus is logged as an error and yields null rather than throwing.
        if (this.syllabus == null) {
            Log.e("User", "Syllabus is not defined for user " + this.name);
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
        // Returns scores for every scale, unlike the per-scale queries above.
        return DataSource.getInstance().loadAllScores(this);
    }
}
