package unnamed;

import java.util.Vector;

/**
 * The skills of a player (packet -64), one row per skill, shown as a one-tab panel.
 */
public final class SkillListUi {
    private static SkillListUi instance;

    public static SkillListUi getInstance() {
        if (instance == null) {
            instance = new SkillListUi();
        }
        return instance;
    }

    /**
     * Each Skill fills only the field of its type: 1 amount and days label, 2 bonus, 3 cost,
     * 4 extra.
     */
    public final void show(int targetId, short magicId, Vector skills) {
        Vector rows = new Vector();
        for (int i = 0; i < skills.size(); i++) {
            Skill skill = (Skill) skills.elementAt(i);
            String text;
            if (skill.type == 1) {
                text = "Amount: " + skill.amount + " " + skill.label;
            } else if (skill.type == 2) {
                text = "Bonus: " + skill.bonus;
            } else if (skill.type == 3) {
                text = "Cost: " + skill.cost;
            } else {
                text = "Extra: " + skill.extra;
            }
            rows.addElement(new MenuItem(text, null));
        }
        // The info is cleared before showing, so lines from an earlier entry do not remain.
        Ui.clearInfo();
        // The title carries the magic id, e.g. 12 gives "Skill 12".
        Ui.getInstance().show(new String[] { "Skill " + magicId }, new Vector[] { rows }, null);
    }
}
