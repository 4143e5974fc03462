/*
 * Value holder for a named item with an id, a count, a file path and a label, all set once through
 * the constructor and read back through getters.
 */
package com.dalleria.mobile.security.models;

public class FileInfo {

    private String name;
    private String label;
    private int id;
    private int count;
    private String path;

    public String getName() {
        return name;
    }

    /**
     * The argument order differs from the field order: label comes last, after path.
     */
    public FileInfo(String name, int id, int count, String path, String label) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.path = path;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

}
