/*
 * Keeps users in insertion order, with addFirst placing one at the front, and looks them up by
 * name or by the active flag. Name lookups return the first match, so when names repeat, later
 * users are never found by name; a null name matches nothing.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.List;

public class UserList
{

    private List users;

    public UserList()
    {
        users = new ArrayList();
    }

    public int size()
    {
        return users.size();
    }

    public User getUser(int i)
    {
        return (User) users.get(i);
    }

    public void add(User user)
    {
        users.add(user);
    }

    public boolean hasUser(String name)
    {
        boolean result = false;

        if (name != null) {

            for (Object u : users) {
                if (((User) u).getName().equals(name)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it change this
     * UserList.
     */
    public List<User> getUsers()
    {
        return users;
    }

    public User findUser(String name)
    {
        User result = null;

        if (name != null) {

            for (Object u : users) {
                if (((User) u).getName().equals(name)) {
                    result = (User) u;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Adds a user at the front of the list.
     *
     * @param u the user to add
     */
    public void addFirst(User u)
    {
        this.users.add(0, u);
    }

    public User getActiveUser()
    {
        User selected = null;

        for (Object u : users) {
            if (((User) u).isActive()) {
                selected = (User) u;
                break;
            }
        }

        return selected;
    }

    public void remove(User user)
    {
        // User does not override equals, so only the same object is removed; breaking straight
        // after the removal stops the for-each loop from going on over the changed list.
        for (Object temp : users) {
            if (temp.equals(user)) {
                users.remove(temp);
                break;
            }
        }
    }
}
