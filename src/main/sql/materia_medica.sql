-- The bundled database, raw/materia_medica: the build runs this through sqlite3 and zips the file.
-- remedies_details is a full-text table, searched with MATCH and addressed by its rowid.

CREATE TABLE materia_medica_list(_id INTEGER PRIMARY KEY, name TEXT, portrait TEXT, author TEXT);
CREATE TABLE remedies_list(_id INTEGER PRIMARY KEY, name TEXT);
CREATE VIRTUAL TABLE remedies_details USING fts3(remedy_id, materia_medica_id, remedy_details);
CREATE TABLE display_message_types(_id INTEGER PRIMARY KEY, display_type_name TEXT);
CREATE TABLE display_message(_id INTEGER PRIMARY KEY, display_type_id INTEGER, display_message TEXT, author TEXT);
CREATE TABLE organon(chapter TEXT, content TEXT);

INSERT INTO materia_medica_list(_id, name, portrait, author) VALUES
 (1, 'Pocket Manual of Homoeopathic Materia Medica', NULL, 'William Boericke'),
 (2, 'Keynotes and Characteristics', NULL, 'Henry C. Allen'),
 (3, 'Lectures on Homoeopathic Materia Medica', NULL, 'James Tyler Kent');

INSERT INTO remedies_list(_id, name) VALUES
 (1, 'Aconitum napellus'),
 (2, 'Arnica montana'),
 (3, 'Belladonna'),
 (4, 'Bryonia alba'),
 (5, 'Calcarea carbonica'),
 (6, 'Nux vomica'),
 (7, 'Pulsatilla'),
 (8, 'Sulphur');

INSERT INTO remedies_details(rowid, remedy_id, materia_medica_id, remedy_details) VALUES
 (1, '1', '1', '<p>Sudden and violent onset after exposure to dry cold wind. Great fear and anxiety, restlessness.</p>'),
 (2, '1', '2', '<p>Fear of death; predicts the day he will die. Complaints from fright or shock.</p>'),
 (3, '1', '3', '<p>A short acting remedy of the first hours of a fever, with a hot dry skin and thirst.</p>'),
 (4, '2', '1', '<p>Bruised and sore feeling as if beaten. Injuries, falls and blows; the bed feels too hard.</p>'),
 (5, '2', '3', '<p>Says he is well when very ill. Soreness of the whole body after exertion.</p>'),
 (6, '3', '1', '<p>Heat, redness, throbbing and burning. Sudden violent symptoms, dilated pupils.</p>'),
 (7, '3', '2', '<p>Throbbing headache worse from light, noise and jar; face red and hot.</p>'),
 (8, '4', '1', '<p>Every motion aggravates; wants to lie still. Dryness of mucous membranes, great thirst.</p>'),
 (9, '5', '2', '<p>Fair, fat and flabby; sweats about the head; craves eggs.</p>'),
 (10, '6', '1', '<p>Irritable, oversensitive, zealous; ill effects of rich food, coffee and late nights.</p>'),
 (11, '6', '3', '<p>Chilly; the quarrelsome and fastidious business man.</p>'),
 (12, '7', '2', '<p>Mild, yielding, weeps easily; changeable symptoms; thirstless; better in open air.</p>'),
 (13, '8', '1', '<p>Burning everywhere; dislikes washing; hungry at eleven in the morning.</p>');

INSERT INTO display_message_types(_id, display_type_name) VALUES
 (1, 'Fact'),
 (2, 'Quote');

INSERT INTO display_message(_id, display_type_id, display_message, author) VALUES
 (1, 1, 'Homoeopathy was founded by Samuel Hahnemann at the end of the eighteenth century.', 'History'),
 (2, 1, 'The first edition of the Organon of Medicine appeared in 1810.', 'History'),
 (3, 2, 'The highest ideal of cure is rapid, gentle and permanent restoration of the health.', 'Samuel Hahnemann'),
 (4, 2, 'Aude sapere.', 'Samuel Hahnemann');

INSERT INTO organon(rowid, chapter, content) VALUES
 (1, '1', 'The physician''s high and only mission is to restore the sick to health, to cure, as it is termed.'),
 (2, '2', 'The highest ideal of cure is rapid, gentle and permanent restoration of the health.'),
 (3, '3', 'The physician must perceive what is to be cured in diseases and what is curative in medicines.'),
 (4, '4', 'He is likewise a preserver of health if he knows the things that derange health.'),
 (5, '5', 'The exciting cause of an acute disease and the history of a chronic one help the cure.'),
 (31, '31', 'Inimical forces derange the health only when the organism is disposed to be attacked.'),
 (32, '32', 'Every real medicine acts at all times, under all circumstances, on every living human being.'),
 (33, '33', 'The vital force is more readily affected by medicinal powers than by morbific noxae.');
