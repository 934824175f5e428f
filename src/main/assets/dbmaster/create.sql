-- Mind map database, version 2
CREATE TABLE mindmap (
	_id INTEGER PRIMARY KEY,
	treeName TEXT NOT NULL,
	icon TEXT,
	surfaceColor INTEGER,
	lineStyle INTEGER,
	updateTime INTEGER,
	fontSize INTEGER,
	fontName TEXT
);
CREATE TABLE nodes (
	_id INTEGER PRIMARY KEY,
	text TEXT,
	locationX REAL,
	locationY REAL,
	parentID INTEGER,
	backgroundColor INTEGER,
	borderColor INTEGER,
	iconDrawable TEXT,
	showIcon INTEGER,
	shape INTEGER,
	treeID INTEGER,
	notes TEXT,
	visible INTEGER,
	sort INTEGER
);
