/*
 * Adds nothing to the base model; it carries only the inherited id, relationships and
 * translations.
 */
package com.allelor.isathub.model.essentials;

public class VersionModel extends BaseEssentialsModel {
}
