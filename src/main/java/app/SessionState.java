/*
 * Mutable holder of a status, count, level and name behind getters and setters, plus a tags array
 * exposed as a public field.
 */
package app;

public class SessionState {

    private int status;

    private int count;

    /**
     * Unlike the other fields, tags has no accessor and is read and written directly.
     */
    public String[] tags;

    private int level;

    private String name;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }
}
